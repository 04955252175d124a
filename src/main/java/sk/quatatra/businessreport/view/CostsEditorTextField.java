/*
 * Text field that rewrites itself as planned turnover minus costs whenever it is notified of a new
 * costs value. The turnover field must be supplied through setPlanedTurnover first.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.common.Utility;

public class CostsEditorTextField extends EditorTextField implements IValueChangeListener {

	private TurnoverEditorTextField planedTurnover;

	public CostsEditorTextField(final String text, final FormField fld) {
		super(text, fld);
	}

	private String calculate(final String turnover, final String costs) {
		return Utility.parseBigDecimal(turnover, 2).subtract(Utility.parseBigDecimal(costs, 2)) + "";
	}

	public TurnoverEditorTextField getPlanedTurnover() {
		return planedTurnover;
	}

	@Override
	public void newValue(final Object value, final Object source) {
		// Listening is switched off while the text is replaced and turned back on in finally. Any
		// exception, such as a missing turnover field, leaves the text unchanged.
		try {
			setListenerActive(false);
			setText(calculate(getPlanedTurnover().getValue(), (String) value));
		}
		catch (Exception e) {
		}
		finally {
			setListenerActive(true);
		}

	}

	public void setPlanedTurnover(final TurnoverEditorTextField planedTurnover) {
		this.planedTurnover = planedTurnover;
	}

}
