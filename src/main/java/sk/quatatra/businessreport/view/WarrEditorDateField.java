/*
 * Date field that fills in a warranty end date when a related field changes. The start date is the
 * commission date or the delivery date, chosen by a global setting, plus the number of warranty
 * months in the text field.
 */
package sk.quatatra.businessreport.view;

import java.util.Calendar;
import java.util.Date;

import sk.quatatra.businessreport.data.dto.TsusetExt;

public class WarrEditorDateField extends EditorDateField implements IValueChangeListener {

    private EditorTextField fnwarr = null;
    private EditorDateField fddelv = null;
    private EditorDateField fdcomm = null;

    public WarrEditorDateField(Date date, FormField item, boolean addMenuItems, EditorTextField fnwarr,
            EditorDateField fdcomm, EditorDateField fddelv) {
        super(date, item, addMenuItems);
        this.fnwarr = fnwarr;
        this.fdcomm = fdcomm;
        this.fddelv = fddelv;
    }

    public void newValue(Object value, Object source) {

        // zisti z ktoreho datumu sa ma brat
        boolean isComm = TsusetExt.isEQBCWarrFromCommDate();

        // If the chosen start date or the month count is missing, no date is computed and the
        // field keeps its previous value.
        Date from = null;
        if (isComm) {
            from = (Date) fdcomm.getValue();
        } else {
            from = (Date) fddelv.getValue();
        }
        Date retVal = null;

        // vypocitaj datum len ak je zadany datum aj pocet mesiacov zaruky
        if (from != null && fnwarr.getValue() != null && !fnwarr.getValue().equals("")) {

            // vypocitaj datum konca záruky
            Calendar cal = Calendar.getInstance();
            cal.setTime(from);
            // Calendar rolls over the year and clamps to the month's end. For example, 31 January
            // plus 1 month gives the last day of February. A month count that is not a number
            // makes parseInt throw NumberFormatException.
            cal.add(Calendar.MONTH, Integer.parseInt((String) fnwarr.getValue()));
            retVal = cal.getTime();
            // Set without notifying listeners, so the update does not start another round of value
            // changes.
            setValueNoListeners(retVal, false);
        }

    }

}
