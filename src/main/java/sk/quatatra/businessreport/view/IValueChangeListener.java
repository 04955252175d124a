package sk.quatatra.businessreport.view;

public interface IValueChangeListener {

	/**
	 * Argument meaning depends on the caller; FilteredByListMultiSelectField expects the changed
	 * field in newValue and its selection in oldValue.
	 */
	void newValue(Object oldValue, Object newValue);

}
