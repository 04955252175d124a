/*
 * Builds the detail view for a service requirement. When the detail is first shown from a list,
 * the requirement is loaded and, for a type E request with requester, equipment and request date,
 * an optional setting makes it look for an older request by the same requester for the same
 * equipment. If one is found and the user confirms, that older request is shown instead, otherwise
 * the requested key is shown with the data already loaded.
 */
package sk.quatatra.maintplan.view;

import com.codename1.components.SpanLabel;
import com.codename1.ui.Command;

import java.util.Date;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.ListForm;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.model.RequirementData;

public class RequirementDetailFactory {

    /**
     * Asks a Yes/No question naming the older request and returns true only when Yes was pressed.
     */
    private boolean confirmOpenOlderRequest(TdservExt tdservFrom) {
        String notice = Utility.stringFormat(CustomText.get("OpenOlderRequest"),
                                    new String[]{
                                        tdservFrom.getFssanm()});

        CustomDialog cd = new CustomDialog("");
        cd.addComponent(new SpanLabel(notice));
        Command yes = new Command(CustomText.get("brpBtnYes"));
        cd.placeButtonCommands(new Command[]{
                    yes,
                    new Command(CustomText.get("brpBtnNo"))
                });
        // The pressed command is compared by identity with the Yes instance.
        return cd.showDialog() == yes;
    }

    public AbstractDetail create(String key, String parentViewName, TsviewExt parentView, DetailForm detailForm) {
        AbstractDetail detail = null;

        boolean showAlso = false;
        TdservExt tdserv = null;

        // The older-request check runs only on the first show after a list form, so coming back to
        // the detail does not ask again.
        if ((detailForm.getBackForm() instanceof ListForm) && detailForm.isFirstShow()) {
            tdserv = RequirementData.getDetailDataAllAtOnce(key, false, null);

            Date currentRequestDate = tdserv.getFdsadp();
            String requester = tdserv.getIdsrrn();
            if (requester != null && tdserv.getIdeqbcDto() != null && currentRequestDate != null &&
                "E".equalsIgnoreCase(tdserv.getFstype())) {
                String bc = tdserv.getIdeqbcDto().getIdeqbc();
                if (TsusetExt.isCheckOldMaint()) {
                    String olderKey = TdservExt.findOlder(requester, bc, currentRequestDate); // najdi poziadavku s rovnakou poziadavatelom, kom.celkom a dat.prij. < aktualna poziadavka

                    if (olderKey != null) {
                        if (confirmOpenOlderRequest(TdservExt.read(olderKey))) {
                            detail = new RequirementDetailSql(olderKey, parentViewName, parentView, detailForm, null);
                            // The form's id is switched to the older key so it matches the record
                            // now shown.
                            detailForm.setId(olderKey);
                            showAlso = true;
                        }
                    }
                }
            }
        }
        if (!showAlso) {
            // tdserv is null when the check did not run and is passed as preloaded data; if the
            // user declined the older request, the loaded data is reused instead of being read
            // again.
            detail = new RequirementDetailSql(key, parentViewName, parentView, detailForm, tdserv);
        }
        return detail;
    }

}
