/*
 * Text editor contract adding focus and value-change listeners, editability, zero display and a
 * setTextNoListeners setter.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.events.FocusListener;

public interface IEditorTextField extends IEditorField {
	void addFocusListener(FocusListener listener);

	void addValueChangeListener(IValueChangeListener listener);

	void setEditable(boolean isEditable);

	void setShowZero(boolean showZero);

	void setTextNoListeners(String text);
}
