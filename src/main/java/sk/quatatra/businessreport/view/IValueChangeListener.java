package sk.quatatra.businessreport.view;

public interface IValueChangeListener {

	/**
	 * Called with the field's new value (for a selection field, its vector of selected items) and
	 * the field that changed.
	 */
	void newValue(Object value, Object source);

}
