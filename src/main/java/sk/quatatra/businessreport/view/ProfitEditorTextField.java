/*
 * Shows a profit computed as planned turnover minus a cost that arrives through newValue.
 * setPlanedTurnover must be called before any change arrives, because the turnover is read from
 * that field.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.common.Utility;

public class ProfitEditorTextField extends EditorTextField implements IValueChangeListener {
	
	private TurnoverEditorTextField planedTurnover;

	public ProfitEditorTextField(String defaultValue, FormField formField) {
		super(defaultValue, formField);
	}

	
	private String calculate(String planedTurnover, String cost) {
		// Both strings are parsed to BigDecimal with two decimal places, and the difference is
		// turned into text by string concatenation.
		return "" + Utility.parseBigDecimal(planedTurnover, 2).subtract(Utility.parseBigDecimal(cost, 2));
	}


	public TurnoverEditorTextField getPlanedTurnover() {
		return planedTurnover;
	}


	@Override
	public void newValue(Object value, Object source) {
		try {
			// Listeners are switched off around setText and switched back on in finally, so they
			// come back even when parsing throws. In that case the old text is left unchanged.
			setListenerActive(false);
			String newValue = calculate(getPlanedTurnover().getValue(), (String) value);
			setText(newValue);
		} catch(Exception e) {
			//nedalo sa prepocitat
		} finally {
			setListenerActive(true);
		}
	}


	public void setPlanedTurnover(TurnoverEditorTextField planedTurnover) {
		this.planedTurnover = planedTurnover;
	}

}
