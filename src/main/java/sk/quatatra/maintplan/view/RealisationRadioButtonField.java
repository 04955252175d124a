/*
 * A radio field that chooses whether a technician or a supplier carries out the work, storing the
 * choice as the enum's position.
 */
package sk.quatatra.maintplan.view;

import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.RadioButtonsField;

public class RealisationRadioButtonField extends RadioButtonsField {

    public enum Realisation {

        TECHNICAN,
        SUPPLIER
    }

    public RealisationRadioButtonField(Realisation defaultValue, FormField field, FieldLabel fieldLabel) {
        // The default is stored as its ordinal, TECHNICAN 0 and SUPPLIER 1, matching the button
        // order FSMNGR then VSSUPP.
        super(Integer.valueOf(defaultValue.ordinal()), field);
        setButtons(new String[] {
                    fieldLabel.getLabels().get(FieldLabel.FSMNGR),
                    fieldLabel.getLabels().get(FieldLabel.VSSUPP)});
    }

    public Realisation getRealisation() {
        Integer pos = getValue();
        // No selection gives null; index 0 gives TECHNICAN and any other index SUPPLIER.
        return pos == null ? null : pos.intValue() == 0 ? Realisation.TECHNICAN : Realisation.SUPPLIER;
    }
}
