/*
 * Builds the edit form for a contact record. The constructor loads a stored record by id, or
 * starts an empty one prefilled from the parent view's company or subsidiary. It then lays out a
 * field grid and a button pane. createValueEditor builds one widget per field descriptor, seeds it
 * from the record and registers it under a key through addFormValue. Some widgets are chained by
 * value-change listeners, so the company selector must be built before the subsidiary one, and the
 * city selector before zip and country. After a save, postInsert and postUpdate keep a linking
 * record to the contact's company in step.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdcbopExt;
import sk.quatatra.businessreport.data.dto.TdcityExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.Tdfocu;
import sk.quatatra.businessreport.data.dto.TdfocuExt;
import sk.quatatra.businessreport.data.dto.Tdmkgr;
import sk.quatatra.businessreport.data.dto.TdmkgrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdposiExt;
import sk.quatatra.businessreport.data.dto.TdsaluExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.TdtitlExt;
import sk.quatatra.businessreport.data.dto.Tdvip0Ext;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CityMultiSelectField;
import sk.quatatra.businessreport.view.CompanyMultiSelectField;
import sk.quatatra.businessreport.view.CountryMultiSelectField;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.SubsidiaryMultiSelectField;
import sk.quatatra.businessreport.view.ZipEditorTextField;
import sk.quatatra.maintplan.model.ContactData;

public class ContactEditor extends AbstractEditor {
    /**
     * Form name passed to setFormName in the constructor; DetailComponentFactory checks for the
     * same string when choosing a detail panel for linking records.
     */
    private static String FORM_NAME = "FMCONT" ;
    /**
     * Company selector kept from createValueEditor so the subsidiary selector built later can
     * listen to its changes; null until the company field is built.
     */
    private MultiSelectField  companyCmp;
    /**
     * City selector kept so the zip and country editors built after it can listen to city changes;
     * null until the city field is built.
     */
    private MultiSelectField  cityCmp;

    public ContactEditor(String id, String parentId, Tsview tsview, Form retForm, Form formRead){
        super( id, parentId, tsview, retForm, formRead);
        setFormName(FORM_NAME);
        setLayout(new BorderLayout());
        String title = null;
        // A non-null id means editing a stored contact with the edit title; null means a new
        // record, which gets parent defaults and the new-record title.
        if (id != null) {
            setTdcont(ContactData.getDetailData(id));
            title = getTitleEdit();
        } else {
            setTdcont(new TdcontExt());
            setParentData();
            title = getTitleNew();
        }
        setFormTitle(title);
        addComponent(BorderLayout.CENTER, createFieldsForm(23,2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());
    }
    
    /**
     * Typed view of the inherited dto; the cast holds because the constructor only stores
     * TdcontExt instances through setTdcont.
     */
    private TdcontExt getTdcont() {
        return (TdcontExt) getDto();
    }

    /**
     * Prefills a new contact from the view's parent record. A company parent supplies idcomp; a
     * subsidiary parent supplies its own id as idsubs and its idcomp. Any other parent type, or no
     * parent, leaves both empty.
     */
    private void setParentData() {
        if (getView().getParentDto() != null) {
            if (getView().getParentDto() instanceof TdcompExt) {
                ((TdcontExt)getDto()).setIdcomp(
                    getView().getParentDto().getId());
            } else if (getView().getParentDto() instanceof TdsubsExt) {
                ((TdcontExt)getDto()).setIdcomp(
                    ((TdsubsExt)getView().getParentDto()).getIdcomp());
                ((TdcontExt)getDto()).setIdsubs(
                    getView().getParentDto().getId());
            }
        }
    }

    private void setTdcont(TdcontExt dto) {
        setDto(dto);
    }
    
    @Override
    protected Component createLabel(FormField formDto) {
        // The street field takes its label from CustomText when a text exists for that key, else
        // from the field's own label text; every other field uses the inherited label.
        if (this instanceof ContactEditor && formDto.getFieldName().equalsIgnoreCase(FieldLabel.STREET)) {
            String text = CustomText.get("SukromnaAdresaPopis");
            if (text == null) {
                text = formDto.getFieldNameForLabel();
            }
            // A colon is appended to whichever text was chosen, so "Street" shows as "Street:".
            Label lbl = new Label(text+":");
            lbl.setUIID("TableValueLabel");
            return lbl;
        } else {
            return super.createLabel(formDto);
        }
    }

    
    /**
     * Matches the descriptor's field name against FieldLabel constants, ignoring case, and builds
     * the widget seeded from the record, with null text values shown as empty strings. fieldName
     * is the key that addFormValue registers the widget under; for lookups it is the column name,
     * such as IDTITB, not the label. Unknown fields get a placeholder text field that is returned
     * without being registered.
     */
    @Override
    protected Component createValueEditor(FormField formDto) {
        Component component = null;
        String fieldName = "";
        if (formDto.getFieldName().equalsIgnoreCase(FieldLabel.SURNAME)) {
            component = new EditorTextField(
                getTdcont().getFssurn() != null ? getTdcont().getFssurn() : "", formDto);
            fieldName = formDto.getFieldName();
        } else if (formDto.getFieldName().equalsIgnoreCase(FieldLabel.NAME)) {
            component = new EditorTextField(
                getTdcont().getFsname() != null ? getTdcont().getFsname() : "", formDto);
            fieldName = formDto.getFieldName();
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.TITLE_BEFORE)) {
            // Both title selectors use TdtitlExt; the flag is false for the title before the name
            // and true for the title after it.
            component = new MultiSelectField(new LookupData("MIDTITB",null),
                Utility.stringAsArray(getTdcont().getIdtitb()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, new TdtitlExt(false));
            fieldName = "IDTITB";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.TITLE_AFTER)) {
            component = new MultiSelectField(new LookupData("MIDTITA",null),
                stringInArray(getTdcont().getIdtita()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, new TdtitlExt(true));
            fieldName = "IDTITA";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.SALUTATION)) {
            component = new MultiSelectField(new LookupData("MIDSALU",null),
                stringInArray(getTdcont().getIdsalu()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, new TdsaluExt());
            fieldName = "IDSALU";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.COMPANY_NAME)) {
            component = new CompanyMultiSelectField(new LookupData("MIDCOMP",null),
                stringInArray(getTdcont().getIdcomp()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, null);
            // Kept so a subsidiary selector built later in the same form can subscribe to company
            // changes.
            setCompanyCmp((MultiSelectField)component);
            fieldName = "IDCOMP";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.SUBSIDIARY_NAME)) {
            // The subsidiary lookup is filtered by the :IDCOMP option. It holds the company id in
            // double quotes, so idcomp 42 gives "42", or a quoted placeholder when no company is
            // set yet.
            Hashtable selOptions = new Hashtable();
            selOptions.put(":IDCOMP",
                getTdcont().getIdcomp() == null ? "\"select_company_first\"" : "\""+getTdcont().getIdcomp()+"\"");
            LookupData lookupData = new LookupData("MIDSUBS",null, selOptions);
            SubsidiaryMultiSelectField field = new SubsidiaryMultiSelectField(lookupData, 
                stringInArray(getTdcont().getIdsubs()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, null);
            // Subscribes only if the company field was built earlier in this form; otherwise the
            // subsidiary list does not follow company changes.
            if (getCompanyCmp() != null) {
                getCompanyCmp().addValueChangeListener(field);
            }
            // Registered and returned here because this branch keeps its widget in a typed local
            // instead of using the shared tail below.
            addFormValue("IDSUBS", field);
            return field;
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.JOB_POSITION)) {
            component = new MultiSelectField(new LookupData("MIDPOSI",null),
                stringInArray(getTdcont().getIdposi()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, new TdposiExt());
            fieldName = "IDPOSI";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.VIP)) {
            component = new MultiSelectField(new LookupData("MIDVIP0",null),
                stringInArray(getTdcont().getIdvip0()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, new Tdvip0Ext());
            fieldName = "IDVIP0";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.OWNER_1)) {
            // A contact with no id yet (null or blank) defaults its first owner to the manager
            // found for the session user id. That value is written into the record before the
            // selector reads it.
            if (getTdcont().getIdcont() == null || getTdcont().getIdcont().trim().length() == 0) {
                getTdcont().setIdmngr(
                    TdmngrExt.getMngrForCont(SessionData.getUserId()));
            }
            component = new MultiSelectField(new LookupData("MIDMNGR",null),
                stringInArray(getTdcont().getIdmngr()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, null);
            fieldName = "IDMNGR";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.OWNER_2)) {
            // The second owner uses the same manager lookup as the first but reads and registers
            // idmng0.
            component = new MultiSelectField(new LookupData("MIDMNGR",null),
                stringInArray(getTdcont().getIdmng0()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, null);
            fieldName = "IDMNG0";
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.PHONE)) {
            component = new EditorTextField(
                getTdcont().getFstel0() != null ? getTdcont().getFstel0() : "", formDto);
            ((TextField)component).setConstraint(TextField.PHONENUMBER);
            // Registered under the TELEPHONE key, not under the PHONE field name it was matched
            // by.
            fieldName = FieldLabel.TELEPHONE;
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.MOBILE)) {
            component = new EditorTextField(
                getTdcont().getFsmob0() != null ? getTdcont().getFsmob0() : "", formDto);
            ((TextField)component).setConstraint(TextField.PHONENUMBER);
            fieldName = formDto.getFieldName();
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.MOBILE2)) {
            component = new EditorTextField(
                getTdcont().getFsmob1() != null ? getTdcont().getFsmob1() : "", formDto);
            ((TextField)component).setConstraint(TextField.PHONENUMBER);
            fieldName = formDto.getFieldName();
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.MAIL0)) {
            component = new EditorTextField(
                getTdcont().getFseml0() != null ? getTdcont().getFseml0() : "", formDto);
            ((TextField)component).setConstraint(TextField.EMAILADDR);
            fieldName = formDto.getFieldName();
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.MAIL2)) {
            component = new EditorTextField(
                getTdcont().getFseml1() != null ? getTdcont().getFseml1() : "", formDto);
            ((TextField)component).setConstraint(TextField.EMAILADDR);
            fieldName = formDto.getFieldName();
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.MARKETING_GROUP)) {
            // Multi-select fields take every linked id from the record's dto list, so two groups
            // give a two-element array; a null list leaves the array null. Adding new entries is
            // turned off here whatever the descriptor says.
            Vector vector = getTdcont().getIdmkgrDto();
            String[] array = null;
            if (vector != null) {
                array = new String[vector.size()];
                for (int i = 0; i < vector.size(); i++) {
                    array[i] = ((Tdmkgr)vector.get(i)).getIdmkgr();
                }
            }
            component = new MultiSelectField(new LookupData("MIDMKGR",null),
                array, false, MultiSelectField.MULTI_SELECTION, formDto, new TdmkgrExt());
            fieldName = "IDMKGR";                 
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.COMPANY_FOCUS)) {
            // Same list-to-array conversion as for marketing groups, applied to focus ids.
            Vector vector = getTdcont().getIdfocuDto();
            String[] array = null;
            if (vector != null) {
                array = new String[vector.size()];
                for (int i = 0; i < vector.size(); i++) {
                    array[i] = ((Tdfocu)vector.get(i)).getIdfocu();
                }
            }
            component = new MultiSelectField(new LookupData("MIDFOCU",null),
                array, false, MultiSelectField.MULTI_SELECTION, formDto, new TdfocuExt());
            fieldName = "IDFOCU"; 
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.NOTE)) {
            component = new EditorTextArea(
                getTdcont().getFsnote() != null ? getTdcont().getFsnote() : "", formDto);
            ((TextArea)component).setGrowByContent(true);
            fieldName = formDto.getFieldName();
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.STREET)) {
            component = new EditorTextField(
                getTdcont().getFsprst() != null ? getTdcont().getFsprst() : "", formDto);
            // The street field edits the record's private street value and is registered under
            // PERSON_STREET.
            fieldName = FieldLabel.PERSON_STREET;
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.CITY)) {
            component = new CityMultiSelectField(new LookupData("MIDCITY",null),
                stringInArray(getTdcont().getIdprct()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto, new TdcityExt());
            // Zip and country editors created after this one subscribe to it; if they were built
            // first, they stay unlinked.
            cityCmp = (MultiSelectField)component;
            fieldName = "IDPRCT";                 
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.ZIP)) {
            component = new ZipEditorTextField(
                getTdcont().getFsprzp() != null ? getTdcont().getFsprzp() : "", formDto);
            if (cityCmp != null) {
                cityCmp.addValueChangeListener(
                    (IValueChangeListener)component);
            }
            fieldName = FieldLabel.PERSON_ZIP;
        } else if (formDto.getFieldName().equalsIgnoreCase(
            FieldLabel.COUNTRY)) {
            component = new CountryMultiSelectField(new LookupData("MIDCNTS",null),
                stringInArray(getTdcont().getIdprcn()), formDto.isAddible(), 
                MultiSelectField.SINGLE_SELECTION, formDto);
            if (cityCmp != null) {
                cityCmp.addValueChangeListener(
                    (IValueChangeListener)component);
            }
            fieldName = "IDPRCN";                 
        } else {
            // Placeholder for field names not handled above; it skips addFormValue, so its value
            // is not collected.
            return new EditorTextField("Unimplemented", formDto);
        }
        // The cast requires each widget built in the branches above to implement IEditorField.
        addFormValue(fieldName, (IEditorField) component); 
        return component;
    }


    public MultiSelectField getCompanyCmp() {
        return companyCmp;
    }


    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }
    
    /**
     * After inserting a contact that has a company, saves a linking record whose own id equals the
     * contact id and which points to the contact and its company. Contacts without a company get
     * no link.
     */
    @Override
    protected void postInsert() {
        TdcontExt contact = (TdcontExt) getDto();
        if (contact.getIdcomp() != null) {
            TdcbopExt contactOpseration = new TdcbopExt(); 
            contactOpseration.setIdcbop(contact.getIdcont()); 
            contactOpseration.setIdcont(contact.getIdcont());
            contactOpseration.setIdcomp(contact.getIdcomp());
            contactOpseration.save();
        }
    }

    /**
     * Rereads the stored contact and acts only when its company differs from the direct link
     * record. That covers four cases: no link but a company; a link without a company while the
     * contact has one; a link with a company while the contact has none; or two ids that differ
     * when compared ignoring case.
     */
    @Override
    protected void postUpdate() {
        // Returns without changes if the contact cannot be read back.
        TdcontExt contact = TdcontExt.read(getDto().getId());
        if (contact == null) {
            return;
        }
        // keep the direct company link in sync with the contact's company
        TdcbopExt contactOpseration = TdcbopExt.readDirectContact(contact.getId()); 
        if (contactOpseration == null && contact.getIdcomp() != null ||
            contact.getIdcomp() != null && contactOpseration.getIdcomp() == null ||
            contact.getIdcomp() == null && contactOpseration != null && contactOpseration.getIdcomp() != null ||
            contact.getIdcomp() != null && contactOpseration.getIdcomp() != null &&
            !contact.getIdcomp().equalsIgnoreCase(contactOpseration.getIdcomp())) {
            // A missing link is created the same way as in postInsert; an existing link is updated
            // to the contact's company, which may be null.
            if (contactOpseration == null) {
                if (contact.getIdcomp() != null) {
                    contactOpseration = new TdcbopExt(); 
                    contactOpseration.setIdcbop(contact.getIdcont()); 
                    contactOpseration.setIdcont(contact.getIdcont());
                    contactOpseration.setIdcomp(contact.getIdcomp());
                    contactOpseration.save();
                }
            } else {
                contactOpseration.updateDirectContact(contact.getIdcomp());
            }
        }
    }


    /**
     * Called from createValueEditor when the company field is built.
     */
    public void setCompanyCmp(MultiSelectField companyCmp) {
        this.companyCmp = companyCmp;
    }

}
