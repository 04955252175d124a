/*
 * Single-row text field whose setText strips carriage returns and line feeds and treats any of
 * them as an Enter press, which ends editing and notifies one EnterPressedListener.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.events.EnterPressedListener;

public class EditorETextField extends EditorTextField {

	private String lastTextFired;
	private EnterPressedListener listener;

	public EditorETextField(String string, FormField formField) {
		super(string, formField);

		setSingleLineTextArea(false);
		setRows(1);
	}

	private void fireEnterEvent() {
		if (listener != null) {
			listener.enterPressed();
		}
	}

	@Override
	public void clear() {
		this.lastTextFired = null;
		super.setText("");
	}

	/**
	 * @return the listener
	 */
	public EnterPressedListener getEnterPressedListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setEnterPressedListener(EnterPressedListener listener) {
		this.listener = listener;
	}

	public void setText(String value) {
		char[] chars = value.toCharArray();
		StringBuilder stringBuilder = new StringBuilder();
		boolean enterPressed = false;
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '\r' || c == '\n') {
				enterPressed = true;
			} else {
				stringBuilder.append(c);
			}
		}
		String newVal = stringBuilder.toString();
		super.setText(newVal);
		if (enterPressed) {
			// Fires only when the stripped text differs from the last fired text: setting "abc\n"
			// twice fires once, and clear resets that record so the same text can fire again.
			if (!newVal.equals(this.lastTextFired)) {
				this.lastTextFired = newVal;

				stopEditing();

				fireEnterEvent();
			}

		}
	}
}
