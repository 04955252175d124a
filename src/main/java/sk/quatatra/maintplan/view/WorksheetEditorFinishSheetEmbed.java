package sk.quatatra.maintplan.view;

import com.codename1.ui.Container;
import com.codename1.ui.Form;

import java.util.Arrays;

import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.maintplan.data.dto.TdactsExt;
import sk.quatatra.maintplan.model.ActivityData;

public class WorksheetEditorFinishSheetEmbed extends WorksheetEditorFinishSheets {

    public WorksheetEditorFinishSheetEmbed(String formName, String viewName, TsviewExt parentView, Form previousForm, Form subViewForm) {
        super(formName, viewName, parentView, previousForm, subViewForm);
    }

    @Override
    protected void addButtonsPane() {
        // do nothing
    }

    @Override
    protected Container createFieldsForm(int leafCount, int componentCount) {
        // These fields are added to the forced-omit list every time the form is built, before the
        // base class creates the fields.
        String[] omitFields = {"FSSAST", "FSTMOV", "FNREDU", "FNREDU",
                "FDSADP", "FNDURA", "FDSADR", "VSSUPP", "FSCBOP",
                "FMDESC"};
        this.getForceOmitFields().addAll(Arrays.asList(omitFields));
        return super.createFieldsForm(leafCount, componentCount);
    }

    @Override
    protected TdactsExt getActivityData(String dtoID) {
        // The parent form must be a FinishServiceAndSheetEditor; the activity is loaded together
        // with its service.
        FinishServiceAndSheetEditor parentForm = (FinishServiceAndSheetEditor) getParentForm();
        return ActivityData.getDetailDataForFinishSheets(dtoID, parentForm.getTdserv());
    }

}
