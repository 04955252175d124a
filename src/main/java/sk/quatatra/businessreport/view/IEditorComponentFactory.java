/*
 * Contract for creating editor screens for a view, and for opening the service, spare-part,
 * diagnostic-log and entity editors from a source form. It also supplies the input-method choices
 * for service and spare-part editing and a per-view special-right check. The open methods take a
 * source form and a menu view. The select methods also take an input method or entity type, both
 * declared by the selection dialog classes. The service editor has a second open overload with a
 * selectMethod flag.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Form;

import java.util.Vector;

import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.CalObj;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.view.dialog.SelectEntityDialog;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;

public interface IEditorComponentFactory {
	public AbstractEditor getEditor(String editorType, TsviewExt view, String title,boolean isNew, Form parentForm, Form backForm);
	
	public Vector<SelectItem> getInputMethods();
	
	public Vector<SelectItem> getSparePartsInputMethods();

	public boolean hasSpecialRight(TsviewExt view);
	
	public void openDiagnosticLog(Form source, TsviewExt menuItem, boolean addRequestDefaultAction);
	
	public void openEntityEditor(Form source, TsviewExt menuItem);
	
	public void openServiceEditor(Form source, TsviewExt menuItem, boolean addRequestDefaultAction);
	
	/**
	 * Like the overload above; selectMethod asks for the input method even when a default is saved.
	 */
	public void openServiceEditor(Form source, TsviewExt menuItem, boolean addRequestDefaultAction, boolean selectMethod);
	
	public void openSparePartEditor(Form source, TsviewExt menuItem, boolean addSparePartDefaultAction);
	
	public void selectDiagnosticLog(Form sourceView, TsviewExt menuItem, SelectInputMethodDialog.InputMethod editor);
	
	public void selectEntityEditor(Form sourceView, TsviewExt menuItem, SelectEntityDialog.Entity entityToCreate, final CalObj event);
	
	public void selectServiceEditor(Form sourceView, TsviewExt menuItem, SelectInputMethodDialog.InputMethod editor);
	
	public void selectSparePartEditor(Form sourceView, TsviewExt menuItem, SelectInputMethodDialog.InputMethod editor);
	
}
