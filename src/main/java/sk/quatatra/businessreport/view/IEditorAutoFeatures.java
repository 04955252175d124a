/*
 * Contract for editors offering the single operation openFirstComboWithEmptyValue.
 */
package sk.quatatra.businessreport.view;

public interface IEditorAutoFeatures {

	public void openFirstComboWithEmptyValue();

}
