/*
 * Handles a decoded NFC tag record once the session is logged in: it vibrates, calls dispose on a
 * pending ReadNfcDialog, and routes on which ids the record carries. An equipment id with IDERCD
 * opens the IDSERV editor as a RequirementEditor, and an equipment id with IDTCPR opens the IDDIAG
 * editor as a DiagnosticLogEditor. An equipment id alone, read while a ReadNfcDialog was showing,
 * is handed to the editor factory as a QR code. The boolean result says whether the tag was
 * consumed.
 */
package sk.quatatra.maintplan;

import java.util.Arrays;

import com.codename1.io.Log;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.NfcHelper;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.businessreport.view.ReadNfcDialog;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.view.DiagnosticLogEditor;
import sk.quatatra.maintplan.view.EditorComponentFactory;
import sk.quatatra.maintplan.view.RequirementEditor;

public class NfcHelperMP extends NfcHelper {

    /**
     * Returns false when no user is logged in, when no branch consumes the record, or when any
     * exception is thrown, since exceptions are only logged.
     */
    @Override
    protected boolean processReadedData(String[] record) {
        boolean processed = false;
        try {
            if (BRMobileBase.getSm().isLoggedIn()) {
                Display.getInstance().vibrate(100);
                // form is captured before the dispose call, so the later instanceof tests still
                // see the dialog that was showing when the tag was read.
                Form form = Display.getInstance().getCurrent();
                if (form instanceof ReadNfcDialog) {
                    dispose((ReadNfcDialog) form);
                }
                String idEqBc = getId(record, "IDEQBC");
                String idErcd = getId(record, "IDERCD");
                String idTcpr = getId(record, "IDTCPR");
                EditForm editor;
                // The IDERCD pair is tested first, so a record carrying IDEQBC, IDERCD and IDTCPR
                // opens the service editor.
                if (idEqBc != null && idErcd != null) {
                    // Without SERVICE_ADD the record is still reported as processed, so the tag is
                    // swallowed with no editor and no message.
                    if (!AccessRight.hasAccessRight(AccessRight.SERVICE_ADD)) {
                        processed = true;
                    } else {
                        TsviewExt activityView = TsviewExt.getMobileViewByFormID("IDSERV");
                        TdeqbcExt eqbc = TdeqbcExt.read(idEqBc);
                        activityView.setParentDto(eqbc);
                        // The parent form is re-read from the display after the dispose call
                        // rather than reusing form.
                        editor = new EditForm(Display.getInstance().getCurrent(), activityView, null, false);
                        // processed stays false when the view yields no editor component.
                        if (editor.getEditor() != null) {
                            RequirementEditor actsEditor = (RequirementEditor)editor.getEditor();
                            actsEditor.setTdeqbcAndApply(eqbc);
                            actsEditor.setIdercd(idErcd);
                            editor.show();
                            processed = true;
                        }
                    }
                } else if (idEqBc != null && idTcpr != null) {
                    // Unlike the service branch, a missing right shows an error and leaves
                    // processed false.
                    if (!BRMobileBase.getSm().getAccessRightsHelper().isModAllowed(null, "IDDIAG", null)) {
                        Log.p("DIAGNOSTIC_LOG - modAllowed - " + AccessRight.DIAGNOSTIC_LOG_MODIFY + "=false", 1);

                        BRMobileBase.showError(CustomText.get("NedostatocnePravaHlaska"));
                    } else {
                        Log.p("DIAGNOSTIC_LOG - modAllowed - " + AccessRight.DIAGNOSTIC_LOG_MODIFY + "=true", 1);

                        TsviewExt activityView = TsviewExt.getMobileViewByFormID("IDDIAG");
                        TdeqbcExt eqbc = TdeqbcExt.read(idEqBc);
                        activityView.setParentDto(eqbc);
                        editor = new EditForm(Display.getInstance().getCurrent(), activityView, null, false);
                        if (editor.getEditor() != null) {
                            DiagnosticLogEditor diagLogEditor = (DiagnosticLogEditor)editor.getEditor();
                            diagLogEditor.setTdeqbcAndApply(eqbc);
                            diagLogEditor.setIdtcpr(idTcpr);
                            editor.show();
                            processed = true;
                        }
                    }
                } else {
                    if (form instanceof ReadNfcDialog) {
                        // An equipment-only record is acted on only when the tag was read from a
                        // ReadNfcDialog and the equipment row exists; its id is prefixed with
                        // IDEQBC and sent with the dialog's view through processQrCode.
                        if (idEqBc != null) {
                            TdeqbcExt eqbc = TdeqbcExt.read(idEqBc);
                            if (eqbc != null) {
                                ((ReadNfcDialog)form).dispose();
                                ((EditorComponentFactory) BRMobileBase.getSm().getEditorComponentFactory()).processQrCode("IDEQBC" + eqbc.getId(), ((ReadNfcDialog)form).getView());
                                processed = true;
                            }
                        }
                    } else {
                        // Records that match no branch on other forms are only logged with the
                        // form name and record contents.
                        Log.p("Form name: " + form.getName() + ", text:" + Arrays.toString(record), 1);
                    }
                }
                // This dispose call runs on every path that reaches it.
                if (form instanceof ReadNfcDialog) {
                    dispose((ReadNfcDialog) form);
                }
            }
        } catch (Exception e) {
            Log.e(e);
        }
        return processed;
    }
}
