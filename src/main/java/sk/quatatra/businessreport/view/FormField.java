/*
 * Container that holds one editor component in the centre of a BorderLayout and reads everything
 * else from its Tsffdf definition: names, order, text-area height, and the required, hidden,
 * managed, read-only and addible flags. The read-only answer also depends on whether the session
 * user is an application manager.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.layouts.BorderLayout;

import sk.quatatra.businessreport.data.dto.Tsffdf;
import sk.quatatra.businessreport.data.dto.TsffdfExt;
import sk.quatatra.businessreport.helper.SessionData;

public class FormField extends Container {

	Tsffdf fieldDefinition;

	public FormField(Tsffdf fieldDefinition) {
		setFieldDefinition(fieldDefinition);
		setLayout(new BorderLayout());
	}

	private Tsffdf getFieldDefinition() {
		return fieldDefinition;
	}

	private void setFieldDefinition(Tsffdf fieldDefinition) {
		this.fieldDefinition = fieldDefinition;
	}

	public void addValueEditor(Component editor) {
		if (editor != null)
			addComponent(BorderLayout.CENTER, editor);

	}

	public String getFieldName() {
		return getFieldDefinition().getFsfldn();
	}

	public String getFieldNameForLabel() {
		return getFieldDefinition().getFsfldt();
	}

	public String getFormName() {
		return getFieldDefinition().getFsfrmn();
	}

	public Integer getOrder() {
		return fieldDefinition.getFnordr();
	}

	/**
	 * Returns fnphgt only when it exceeds 1, otherwise 1; e.g. null or 0 give 1, and 4 gives 4.
	 */
	public Integer getTextAreaRows() {
		if (fieldDefinition.getFnphgt() != null && fieldDefinition.getFnphgt().intValue() > 1)
			return fieldDefinition.getFnphgt();
		else
			return 1;
	}

	public boolean isAddible() {
		return (short) getFieldDefinition().getFbcanr() == 1;
	}

	@Override
	public boolean isHidden() {
		return getFieldDefinition().getFbflde() == TsffdfExt.HIDDEN;
	}

	public boolean isManaged() {
		return getFieldDefinition().getFbflde() == TsffdfExt.MANAGED;
	}

	public boolean isReadOnly() {
		// A managed field is read-only for everyone except an application manager.
		return getFieldDefinition().getFbflde() == TsffdfExt.READONLY || (isManaged() && !SessionData.isApplicationManager());
	}

	public boolean isRequired() {
		// Any positive fbfldr counts as required; 0 does not.
		return getFieldDefinition().getFbfldr() > 0;
	}

	public void setReadOnly() {
		// Overwrites the definition's fbflde, so later isHidden, isManaged and isReadOnly calls
		// read the read-only flag.
		getFieldDefinition().setFbflde((short) TsffdfExt.READONLY);

	}

}
