/*
 * Factory contract returning a detail component for a component type, view, title and parent form.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.data.dto.TsviewExt;

public interface IDetailCompomentFactory {
	public AbstractDetail getDetail(String componentType, TsviewExt view, String title, DetailForm parentForm);
}
