/*
 * Collects a counter reading for one checklist parameter of a piece of equipment. The previous
 * reading is loaded from diagnostics and shown read-only. The increment and current fields are
 * kept in sync through newValue: editing one recomputes the other from the previous value. The
 * checklist's fbincr flag decides which of the two can be edited. The public ok command's button
 * stays disabled until the edited field holds text, and the values are read back through getFndiag
 * and getFnincr.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.maintplan.data.dto.TdchklExt;
import sk.quatatra.maintplan.data.dto.TddiagExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;

public class TechParameterEditor extends Container implements IValueChangeListener {
        
    /**
     * Created in createButtonsPane; its button is enabled and disabled only by newValue.
     */
    public Command ok;
    
	private EditorTextField fndiag;
	private EditorTextField fnprev;
	private EditorTextField fnincr;
	
	private Button okButton;
	
	private TdchklExt tdchklExt;
	private TdeqbcExt tdeqbcExt;

    private FieldLabel fieldLabel;
            
    public TechParameterEditor(TdchklExt tdchklExt, TdeqbcExt tdeqbcExt) {
     
        this.tdchklExt = tdchklExt;
        this.tdeqbcExt = tdeqbcExt;
        
        // Must be set before createFieldsForm, which takes every row label from it.
        fieldLabel = FieldLabel.getInstance(SessionData.getUserLanguage());
        setLayout(new BorderLayout());         
        addComponent(BorderLayout.CENTER, createFieldsForm());
		addComponent(BorderLayout.SOUTH, createButtonsPane());        
        
    }
    
    /**
     * The cancel button is always enabled; the OK button starts disabled.
     */
    private Component createButtonsPane() {
        Container buttonsPane = new Container(new GridLayout(1, 2));
        ok = new Command(CustomText.get("btnOKPopis"));
        okButton = new Button(ok);
        okButton.setIcon(Utility.createButtonMaterialIconColor(okButton, AbstractMenu.getMenuFontImageChar(Integer.valueOf(826)).charValue(), 0xffffff));
        okButton.setEnabled(false);
        Command cancel = new Command(CustomText.get("btnCancelPopis"));
        Button cancelButton = new Button(cancel);
        cancelButton.setIcon(Utility.createButtonMaterialIconColor(cancelButton, AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 0xffffff));
        
        buttonsPane.addComponent(okButton);
        buttonsPane.addComponent(cancelButton);
        
		return buttonsPane;
	}
	
    /**
     * Gives 0 for null, blank, a lone "-" or text that does not parse. Both '.' and ',' are read
     * as the decimal point, so "12,5" gives 12.5.
     */
    public static double getNumber(String value) {
        double dValue = 0;
        char systemDecimalSymbol = Utility.getDecimalSymbol();

        if (value == null || "".equalsIgnoreCase(value.trim()) || "-".equals(value.trim())) {
        } else {
            try {
                dValue = Double.parseDouble(value.replace(',', '.'));
            } catch (NumberFormatException e) {
            }
        }
        return dValue;
    }

    /**
     * Reads the field's current text; the field itself must not be null.
     */
    public static double getNumber(EditorTextField value) {
        double dValue = 0;
        dValue = getNumber(value.getText());
        return dValue;
    }
	
	/**
	 * fbincr 0 allows only the current field, 1 only the increment, 2 both, and any other value
	 * neither. The field is matched with ==, so the argument must be the FieldLabel constant
	 * itself.
	 */
	private boolean isEnabledFbincr(String field) {
		short fbincr = tdchklExt.getFbincr();
		
		if (fbincr == 0 && field == FieldLabel.FNCURR)
			return true;
		if (fbincr == 1 && field == FieldLabel.FNINCR)
			return true;
		if (fbincr == 2)
			return true;
		else 
			return false;
	}
		
	/**
	 * Three label/value rows: previous, increment, then current. The table is wrapped in a
	 * vertically scrolling box.
	 */
	protected Component createFieldsForm() {
		
		TableLayout layout = new TableLayout(3, 2);
        layout.setTruncateHorizontally(true);
        Container fieldsContainer = new Container(layout);
        fieldsContainer.setScrollableY(false);
        TableLayout.Constraint tlcUILabel = layout.createConstraint();
        tlcUILabel.setWidthPercentage(-2);
		
		// previous counter
    	fnprev = new EditorTextField("", AbstractEditor.getDummyFormfield(FieldLabel.VNPREV));
        fnprev.setConstraint(TextArea.DECIMAL);
        fnprev.setEnabled(false);
        fnprev.setShowZero(true);
        
        // Previous value from tdiag
        String fnprevTdiag = TddiagExt.selectFndiag(tdeqbcExt.getIdeqbc(), tdchklExt.getIdtcpr()); 
        
        // A null or unparsable stored reading shows as "0.0", so the increment math always has a
        // number.
        fnprev.setTextNoListeners("" + getNumber(fnprevTdiag));
        
    	Label uil = new Label(fieldLabel.getLabels().get(FieldLabel.VNPREV));
		uil.setUIID("TableValueLabel");
		fieldsContainer.addComponent(uil);
		fieldsContainer.addComponent(tlcUILabel, fnprev);

		// increment counter
    	fnincr = new EditorTextField("", AbstractEditor.getDummyFormfield(FieldLabel.FNINCR));
        fnincr.setConstraint(TextArea.DECIMAL);        
        fnincr.setShowZero(true);
        fnincr.setTextNoListeners("");
        // Both editable fields report to newValue, which keeps the other one consistent.
        fnincr.addValueChangeListener(this);
        fnincr.setEnabled(isEnabledFbincr(FieldLabel.FNINCR));

        uil = new Label(fieldLabel.getLabels().get(FieldLabel.FNINCR));
		uil.setUIID("TableValueLabel");
		fieldsContainer.addComponent(uil);
		fieldsContainer.addComponent(tlcUILabel, fnincr);
		fnincr.setTextSelectionEnabled(true);
		
		// current counter
    	fndiag = new EditorTextField("", AbstractEditor.getDummyFormfield(FieldLabel.FNCURR));
        fndiag.setConstraint(TextArea.DECIMAL);        
        fndiag.setShowZero(true);
        fndiag.setTextNoListeners("");
        fndiag.addValueChangeListener(this);
        fndiag.setEnabled(isEnabledFbincr(FieldLabel.FNCURR));

        uil = new Label(fieldLabel.getLabels().get(FieldLabel.FNCURR));
		uil.setUIID("TableValueLabel");
		fieldsContainer.addComponent(uil);

		fieldsContainer.addComponent(tlcUILabel, fndiag);        		
		fndiag.setTextSelectionEnabled(true);
		
	   	final Container attrGroup = new Container(new BoxLayout(BoxLayout.Y_AXIS));
    	attrGroup.setScrollableY(true);
    	attrGroup.addComponent(fieldsContainer);

    	// Editability follows the same fbincr rule as the enabled state set above.
    	fnincr.setEditable(isEnabledFbincr(FieldLabel.FNINCR));
    	fndiag.setEditable(isEnabledFbincr(FieldLabel.FNCURR));

		return attrGroup;
    }

	public EditorTextField getFndiag() {
		return fndiag;
	}

	public EditorTextField getFnincr() {
		return fnincr;
	}

	/**
	 * Example: with previous 100, typing 130 as current sets increment to "30.0", and typing 15 as
	 * increment sets current to "115.0". setTextNoListeners stops the derived write from calling
	 * newValue again and looping. Clearing the edited field disables OK and blanks the other
	 * field.
	 */
	@Override
	public void newValue(Object value, Object source) {
		
		if (source == fndiag && fnincr != null) {
			double increment = getNumber(fndiag) - getNumber(fnprev);
			fnincr.setTextNoListeners("" + increment);
			if (fndiag.getText() != null && fndiag.getText().trim().length() > 0) {
				okButton.setEnabled(true);
			} else {
				okButton.setEnabled(false);
				fnincr.setTextNoListeners("");
			}
		}
		if (source == fnincr && fndiag != null) {
			double upper = getNumber(fnincr) + getNumber(fnprev);
			fndiag.setTextNoListeners("" + upper);
			if (fnincr.getText() != null && fnincr.getText().trim().length() > 0) {
				okButton.setEnabled(true);
			} else {
				okButton.setEnabled(false);
				fndiag.setTextNoListeners("");
			}
		}
		
	}
	
}
