/*
 * Builds the edit form for one subsidiary record. The constructor either loads an existing record
 * by id or starts a blank one linked to its parent company, then lays out the field grid and the
 * button bar. The base editor calls createValueEditor for each form field. Each recognised field
 * gets an input filled from the current record and is registered through addFormValue. The city
 * selector is kept in a field so that the ZIP and country inputs built after it can listen to its
 * changes.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdcityExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.SubsidiaryData;

public class SubsidiaryEditor extends AbstractEditor {

    public static String FORM_NAME = "FMSUBS";

    /**
     * City selector saved by the CITY branch so that later ZIP and COUNTRY inputs can subscribe to
     * it; it stays null until a CITY field has been built.
     */
    private MultiSelectField cityCmp;

    public SubsidiaryEditor(String id, String title, Tsview view, Form prevForm, Form parentForm) {
        super(id, title, view, prevForm, parentForm);
        setFormName(SubsidiaryEditor.FORM_NAME);

        setLayout(new BorderLayout());

        // A non-null id means editing, so the record is fetched by id and cast to TdsubsExt. A
        // null id means a new subsidiary: the empty DTO must be set before setParentData, because
        // that method writes into it.
        if (id != null) {
            TdsubsExt tdcomp = (TdsubsExt) SubsidiaryData.getDetailData(id);
            setTdcomp(tdcomp);
            setFormTitle(getTitleEdit());
        } else {
            setTdcomp(new TdsubsExt());
            setParentData();
            setFormTitle(getTitleNew());
        }

        // Fields are built only after the DTO is in place, since createValueEditor reads every
        // initial value from it.
        addComponent(BorderLayout.CENTER, createFieldsForm(16, 2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());
    }

    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    private TdsubsExt getTdcomp() {
        return (TdsubsExt) getDto();
    }

    /**
     * When the view was opened from a company, the new subsidiary is pre-linked to that company's
     * id; any other parent type leaves idcomp unset.
     */
    private void setParentData() {
        if (getView().getParentDto() != null && getView().getParentDto() instanceof TdcompExt) {
            getTdcomp().setIdcomp(getView().getParentDto().getId());
        }
    }

    private void setTdcomp(TdsubsExt tdcomp) {
        setDto(tdcomp);
    }

    /**
     * Picks the input by field name, ignoring case. Lookup selectors register under a column-style
     * key (IDCOMP, IDMNGR, IDMNG0, IDCITY, IDCNTS), while plain inputs register under the field
     * name itself. A null value in the record is shown as an empty string.
     */
    @Override
    protected Component createValueEditor(FormField item) {
        Component result = null;
        String fieldId = null;
        if (item.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_NAME)) {
            result =
                    new CompanyMultiSelectField(new LookupData("MIDCOMP", null), stringInArray(getTdcomp()
                            .getIdcomp()), item.isAddible(), MultiSelectField.SINGLE_SELECTION, item, null);
            fieldId = "IDCOMP";

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.SUBSIDIARY_NAME)) {
            result = new EditorTextField(getTdcomp().getFssubs() != null ? getTdcomp().getFssubs() : "", item);
            fieldId = item.getFieldName();
        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.SUBSIDIARY_CODE)) {
            result = new EditorTextField(getTdcomp().getFssubc() != null ? getTdcomp().getFssubc() : "", item);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.OWNER_1)) {
            // pri novej pobocke nastav manazera prihlaseneho pouzivatela
            if (getTdcomp().getIdsubs() == null || getTdcomp().getIdsubs().trim().length() == 0) {
                String mngr = TdmngrExt.getMngrForCont(SessionData.getUserId());
                getTdcomp().setIdmngr(mngr);
            }

            result =
                    new MultiSelectField(new LookupData("MIDMNGR", null), stringInArray(getTdcomp().getIdmngr()),
                            item.isAddible(), MultiSelectField.SINGLE_SELECTION, item, null);
            fieldId = "IDMNGR";

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.OWNER_2)) {
            // The second owner uses the same manager lookup as the first but binds to idmng0 and
            // gets no default.
            result =
                    new MultiSelectField(new LookupData("MIDMNGR", null), stringInArray(getTdcomp().getIdmng0()),
                            item.isAddible(), MultiSelectField.SINGLE_SELECTION, item, null);
            fieldId = "IDMNG0";

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.STREET)) {
            result = new EditorTextField(getTdcomp().getFsstrt() != null ? getTdcomp().getFsstrt() : "", item);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.CITY)) {
            // Kept in cityCmp as well as returned, so that the ZIP and COUNTRY branches can attach
            // to it.
            cityCmp =
                    new CityMultiSelectField(new LookupData("MIDCITY", null), stringInArray(getTdcomp().getIdcity()),
                            item.isAddible(), MultiSelectField.SINGLE_SELECTION, item, new TdcityExt());
            result = cityCmp;
            fieldId = "IDCITY";

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.ZIP)) {
            result = new ZipEditorTextField(getTdcomp().getFszipp() != null ? getTdcomp().getFszipp() : "", item);

            // The link is made only if CITY was built earlier. If ZIP comes before CITY in the
            // field order, picking a city does not refill the ZIP; the same holds for COUNTRY.
            if (cityCmp != null) {
                cityCmp.addValueChangeListener((IValueChangeListener) result);
            }
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.COUNTRY)) {
            result =
                    new CountryMultiSelectField(new LookupData("MIDCNTS", null),
                            stringInArray(getTdcomp().getIdcnts()), item.isAddible(),
                            MultiSelectField.SINGLE_SELECTION, item);
            if (cityCmp != null) {
                cityCmp.addValueChangeListener((IValueChangeListener) result);
            }
            fieldId = "IDCNTS";

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.LATITUDE)) {
            // Numeric coordinates are turned into text by concatenation, so 48.15 shows as
            // "48.15", and a null shows as "". The DECIMAL constraint limits typing to numbers.
            result =
                    new EditorTextField(getTdcomp().getFnlati() != null ? getTdcomp().getFnlati() + "" : "", item);
            ((TextField) result).setConstraint(TextArea.DECIMAL);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.LONGITUDE)) {
            result =
                    new EditorTextField(getTdcomp().getFnlong() != null ? getTdcomp().getFnlong() + "" : "", item);
            ((TextField) result).setConstraint(TextArea.DECIMAL);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.PHONE)) {
            // Phone and fax use the PHONENUMBER constraint, and mail uses EMAILADDR, so the
            // platform offers a matching keyboard.
            result = new EditorTextField(getTdcomp().getFsphon() != null ? getTdcomp().getFsphon() : "", item);
            ((TextField) result).setConstraint(TextArea.PHONENUMBER);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.FAX)) {
            result = new EditorTextField(getTdcomp().getFsfaxn() != null ? getTdcomp().getFsfaxn() : "", item);
            ((TextField) result).setConstraint(TextArea.PHONENUMBER);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.MAIL)) {
            result = new EditorTextField(getTdcomp().getFsmail() != null ? getTdcomp().getFsmail() : "", item);
            ((TextField) result).setConstraint(TextArea.EMAILADDR);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.NOTE)) {
            // Note fields grow with their content instead of keeping a fixed height.
            result = new EditorTextArea(getTdcomp().getFsnote() != null ? getTdcomp().getFsnote() : "", item);
            ((TextArea) result).setGrowByContent(true);
            fieldId = item.getFieldName();

        } else if (item.getFieldName().equalsIgnoreCase(FieldLabel.SERVICE_CONDITIONS)) {
            result = new EditorTextArea(getTdcomp().getFssrvc() != null ? getTdcomp().getFssrvc() : "", item);
            ((TextArea) result).setGrowByContent(true);
            fieldId = item.getFieldName();

        } else {
            // Unknown field names get a placeholder input. It is returned at once and never
            // registered through addFormValue.
            return new EditorTextField("Unimplemented", item);
        }

        // The cast requires every component built above to implement IEditorField.
        addFormValue(fieldId, (IEditorField) result);
        return result;
    }

    @Override
    protected void postInsert() {
    }

    @Override
    protected void postUpdate() {
    }
}
