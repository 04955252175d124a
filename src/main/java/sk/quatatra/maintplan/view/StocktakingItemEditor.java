/*
 * Edits one stocktaking line of an inventory header, in one of two modes chosen by whether an
 * entity id was given. An existing line is loaded by id, and only its warehouse quantity is
 * edited; save passes that value to updateFnivam. A new line starts empty, and its code comes from
 * a camera scan or from a barcode reader typing into the code field. findEquipment then resolves
 * the code within the header and fills the name, unit and location. Save passes the counted amount
 * to updateAddFnivam, then resets the fields for the next code. The constructor sets one-shot
 * flags that the parent form's show listener later consumes to start scanning or focus the code
 * field.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ext.codescan.CodeScanner;
import com.codename1.ext.codescan.ScanResult;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;

import org.littlemonkey.qrscanner.QRScanner;

import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.events.EnterPressedListener;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditorETextField;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog.InputMethod;
import sk.quatatra.maintplan.MPMobile;
import sk.quatatra.maintplan.data.dto.TdinvhExt;
import sk.quatatra.maintplan.data.dto.TdinvtExt;
import sk.quatatra.maintplan.data.dto.TdstckExt;
import sk.quatatra.maintplan.model.StocktakingItemData;

public class StocktakingItemEditor extends AbstractEditor {

    private static String FORM_NAME = "FMINVT";

    private EditorTextField fnivam; // Inventory item´s quantity in the warehouse
    private EditorTextField fnamnt; // Inventory item´s actually inventoried amount
    private EditorTextField fsspnm; // item´s name, for clear display after find by code
    private EditorTextField fsmsun; // item´s unit, for clear display after find by code
    private EditorTextField fsloca; // item´s location, for clear display after find by code
    private EditorETextField fsspnb; // item´s code

    /**
     * Parent inventory header, set only when the view's parent DTO is a TdinvhExt. Its input
     * method decides scanning, focus and code-field editability, and its ids drive every lookup.
     */
    private TdinvhExt tdinvh;
    /**
     * Stock record for the current item's spare part in the header's warehouse; it only supplies
     * the location text and may be null.
     */
    private TdstckExt tdstck;
    /**
     * Decides which of fnivam and fnamnt exists, and how validate, isChange and save behave.
     */
    private boolean isNew = false;
    /**
     * One-shot flags raised during construction and cleared by the show listener before it acts,
     * so each triggers at most once per raise.
     */
    private boolean scanCode = false;
    private boolean focus = false;

    public StocktakingItemEditor(String entityId, String invokedFromForm, Tsview tsview, Form editForm, Form parentForm) {
        super(entityId, invokedFromForm, tsview, editForm, parentForm);
        setFormName(FORM_NAME);

        setLayout(new BorderLayout());

        // Computed before setParentData and createFieldsForm, because both read it.
        isNew = entityId == null;

        String title;
        if (entityId != null) {
        	setTdinvt(StocktakingItemData.getDetailData(entityId));
            title= getTitleEdit();
        } else {
           	// Keeps the editor open after saving, so several items can be counted in a row; save
           	// clears the fields for the next one.
           	setStayAfterSave(true);
            setTdinvt(new TdinvtExt());
            title= getTitleNew();
        }
        setFormTitle(title);
        // Must run before createFieldsForm, because createValueEditor reads tdinvh and tdstck.
        setParentData();
        addComponent(BorderLayout.CENTER, createFieldsForm(8, 2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());

        if (isNew && (tdinvh.getInputMethod() == InputMethod.barcodeCamera || tdinvh.getInputMethod() == InputMethod.qrCodeCamera)) {
            scanCode = true;
        }

        // Scanning and focusing wait until the parent form is shown, since the camera and native
        // editing need a visible form.
        getParentForm().addShowListener(new ActionListener<ActionEvent>() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if (scanCode) {
                    scanCode = false;
                    scanCode(tdinvh.getInputMethod());
                }
                if (focus){
                    focus = false;
                    requestFocus(fsspnb);
                }
            }
        });
    }

    /**
     * Builds the +/- button handler: it adds val to the count and clamps it at 0. Text that does
     * not parse resets the count to "1". Example: "0.5" with -1 gives -0.5, clamped to 0, shown as
     * "0.0"; "2" with +1 shows "3.0".
     */
    private ActionListener<ActionEvent> getActionListener(int val) {
        return new ActionListener<ActionEvent>() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    float i = Float.parseFloat(fnamnt.getText()) + val;
                    i = i < 0? 0: i;
                    fnamnt.setText(i + "");
                } catch (Exception e) {
                    fnamnt.setText("1");
                }
            }

        };
    }

    private void setTdinvt(TdinvtExt tdinvt) {
        super.setDto(tdinvt);
    }

    private TdinvtExt getTdinvt() {
        return (TdinvtExt) super.getDto();
    }

    /**
     * Uses CodeScanner when TsusetExt.isQrCodeApp() is true, otherwise QRScanner. A successful
     * scan writes the code into fsspnb and runs the lookup; cancel and error leave the form
     * unchanged.
     */
    private void scanBarCode() {
        if (TsusetExt.isQrCodeApp()) {
            CodeScanner.getInstance().scanBarCode(new ScanResult() {
                @Override
                public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
                    setCodeFromScanner(contents);
                    findEquipment();
                }

                @Override
                public void scanCanceled() {

                }

                @Override
                public void scanError(int errorCode, String message) {
                }
            });
        } else {
            QRScanner.scanBarCode(new ScanResult() {
                @Override
                public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
                    setCodeFromScanner(contents);
                    findEquipment();
                }

                @Override
                public void scanCanceled() {
                }

                @Override
                public void scanError(int errorCode, String message) {
                }
            });
        }
    }

    /**
     * Only the two camera modes start a scan; any other input method returns without action.
     */
    private void scanCode(InputMethod inputMethod) {
        if (inputMethod == InputMethod.qrCodeCamera) {
            scanQrCode();
        } else if (inputMethod == InputMethod.barcodeCamera) {
            scanBarCode();
        }
    }

    /**
     * Same flow as scanBarCode, but the scanners read QR codes.
     */
    private void scanQrCode() {
        if (TsusetExt.isQrCodeApp()) {
            CodeScanner.getInstance().scanQRCode(new ScanResult() {
                @Override
                public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
                    setCodeFromScanner(contents);
                    findEquipment();
                }

                @Override
                public void scanCanceled() {
                }

                @Override
                public void scanError(int errorCode, String message) {
                }
            });
        } else {
            QRScanner.scanQRCode(new ScanResult() {
                @Override
                public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
                    setCodeFromScanner(contents);
                    findEquipment();
                }

                @Override
                public void scanCanceled() {
                }

                @Override
                public void scanError(int errorCode, String message) {
                }
            });
        }
    }

    /**
     * Null ids are replaced with an empty string before the stock lookup. A new line has no spare
     * id yet, so its tdstck comes from that empty-string lookup. New lines are tied to the header
     * here, before any save.
     */
    private void setParentData() {
        if (getView().getParentDto() instanceof TdinvhExt) {
            tdinvh = (TdinvhExt) getView().getParentDto();
            tdstck = TdstckExt.findAndFetchFor(getTdinvt().getIdspar() == null ? "" : getTdinvt().getIdspar(), tdinvh.getIdwarh() != null ? tdinvh.getIdwarh() : "");
            if (isNew) {
                getTdinvt().setIdinvh(tdinvh.getId());
            }
        }
    }

    /**
     * Called once per form field. Returning null drops the field: a new line gets only the FNAMNT
     * counter and an existing line only the FNIVAM quantity, so exactly one of fnamnt and fnivam
     * is non-null. Unknown fields get a placeholder editor.
     */
    @Override
    protected Component createValueEditor(FormField formField) {
        Component editor = null;
        if (formField.getFieldName().equalsIgnoreCase(FieldLabel.OPPORTUNITY_ITEM_CODE2)) {
            fsspnb = new EditorETextField(getTdinvt().getIdSparDto() != null ? getTdinvt().getIdSparDto().getFsspnb() : "", formField);
            // For a new item, only a barcode reader types into the code field, and Enter starts the
            // lookup. The focus flag makes the show listener open editing on it. Otherwise the field
            // is read-only; in camera modes it is filled by setCodeFromScanner.
            if (isNew && tdinvh.getInputMethod() == InputMethod.barcodeReader) {
                fsspnb.setEditable(true);
                fsspnb.setEnterPressedListener(new EnterPressedListener() {
                    @Override
                    public void enterPressed() {
                        findEquipment();
                    }
                });
                focus= true;
            } else {
                fsspnb.setEditable(false);
            }
            editor = fsspnb;
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.OPPORTUNITY_ITEM_NAME2)) {
            editor = fsspnm = new EditorTextField(getTdinvt().getIdSparDto() != null ? getTdinvt().getIdSparDto().getFsspnm() : "", formField);
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.UNIT)) {
            editor = fsmsun = new EditorTextField(getTdinvt().getIdSparDto() != null ? getTdinvt().getIdSparDto().getFsmsun() : "", formField);
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FSLOCA)) {
            editor = fsloca = new EditorTextField(tdstck != null ? tdstck.getFsloca() : "", formField);
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNIVAM)) {
            if (isNew) {
                return null;
            }
            // A missing stored quantity is shown as "0".
            fnivam = new EditorTextField(getTdinvt().getFnivam() != null ? getTdinvt().getFnivam() + "" : "0", formField);
            fnivam.setConstraint(TextArea.DECIMAL);
            editor = fnivam;
        } else if (formField.getFieldName().equalsIgnoreCase("FNAMNT")) {
            if (!isNew) {
                return null;
            }
            // for multiple inventory, count of item
            // inventoried
            fnamnt = new EditorTextField("1", formField);
            fnamnt.setConstraint(TextArea.DECIMAL);
            fnamnt.setShowZero(true);
            // Three equal cells: decrement button, count field, increment button. The buttons step
            // the count by -1 and +1 through getActionListener.
            GridLayout fnamntLayout = new GridLayout(1, 3);
            Container fnamntCont = new Container(fnamntLayout);
            editor = fnamntCont;
            Button fnamntInc = new Button();
            Image ic = MPMobile.getSm().getImage("img_025_s.png");
            fnamntInc.setIcon(ic);
            fnamntInc.addActionListener(getActionListener(1));
            Button fnamntDecr = new Button();
            Image iic = MPMobile.getSm().getImage("img_minus_s.png");
            fnamntDecr.setIcon(iic);
            fnamntDecr.addActionListener(getActionListener(-1));
            fnamntCont.addComponent(fnamntDecr);
            fnamntCont.addComponent(fnamnt);
            fnamntCont.addComponent(fnamntInc);
        } else {
            editor = new EditorTextField("Unimplemented", formField);
        }

        return editor;
    }

    /**
     * Resolves the code in fsspnb against the header's id. On a match it swaps in the found line
     * as the DTO, refetches its stock record, fills name, unit and location, and resets the count
     * to 1. Otherwise it shows a message, clears the code and reopens editing on it.
     */
    protected void findEquipment() {
        String code = fsspnb.getText();

        TdinvtExt tdinvt = TdinvtExt.findForCode(tdinvh.getIdinvh(), code);
        if (tdinvt != null) {
            // validate, isChange and save all work on getTdinvt(). Without this swap the line
            // keeps a null idinvt, and validate rejects it.
            setTdinvt(tdinvt);
            tdstck = TdstckExt.findAndFetchFor(getTdinvt().getIdspar(), tdinvh.getIdwarh());
            fsspnm.setText(getTdinvt().getIdSparDto().getFsspnm());
            fsmsun.setText(getTdinvt().getIdSparDto().getFsmsun());
            fsloca.setText(tdstck != null ? tdstck.getFsloca() : "");
            fnamnt.setText("1");

        } else {
            CustomDialog msg = new CustomDialog(CustomText.get("ItemNotFound"));
            Command cmdPopis = new Command(CustomText.get("btnOKPopis"));
            msg.placeButtonCommands(new Command[]{cmdPopis});
            msg.setBackCommand(cmdPopis);
            msg.showDialog();
            if (fsspnb != null) {
                fsspnb.clear();
                requestFocus(fsspnb);
            }
        }
    }

    /**
     * A new line needs a count that parses and is above 0; "0" or "abc" gives false. Both modes
     * also need a resolved line with an idinvt. Any exception counts as invalid.
     */
    @Override
    protected boolean validate() {
        try {
            if (isNew) {
                if (fnamnt.getText() == null || Float.parseFloat(fnamnt.getText()) <= 0) {
                    return false;
                }
            }
            return getTdinvt().getIdinvt() != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    /**
     * For a new line, any resolved item counts as a change. For an existing one, the field is
     * compared to the stored quantity, with blank read as 0. Example: stored 5.0 and field "5" is
     * no change; a null stored value is always a change.
     */
    @Override
    protected boolean isChange() {
        if (isNew) {
            return getTdinvt().getIdinvt() != null;
        }
        float fnivam_;
        if (!"".equals(fnivam.getText().trim())) {
            fnivam_ = Float.parseFloat(fnivam.getText());
        } else {
            fnivam_ = 0.0f;
        }

        return getTdinvt().getFnivam() == null || getTdinvt().getFnivam().floatValue() != fnivam_;
    }

    @Override
    protected boolean needsRefresAfterSave() {
        return true;
    }

    @Override
    protected void postInsert() {
    }

    @Override
    protected void postUpdate() {
    }

    /**
     * Queued with callSerially, so native editing opens after the current event finishes. It keeps
     * the field's max size, constraint and current text.
     */
    public void requestFocus(final TextArea cmp) {
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Display.getInstance().editString(cmp, cmp.getMaxSize(), cmp.getConstraint(), cmp.getText());
            }
        });
    }

    @Override
    protected void save() {
        float fnivam_;
        // A blank count is not defaulted here, so it relies on validate having rejected it first.
        if (isNew) {
            fnivam_ = Float.parseFloat(fnamnt.getText());
            getTdinvt().updateAddFnivam(fnivam_);
        } else {
            fnivam_ = "".equals(fnivam.getText().trim()) ? 0.0f : Float.parseFloat(fnivam.getText());
            getTdinvt().updateFnivam(fnivam_);
        }
        // For a new line, a fresh DTO and cleared fields prepare the next entry. Camera modes then
        // scan again straight away; other modes reopen editing on the code field.
        if (isNew) {
            setTdinvt(new TdinvtExt());
            fnamnt.setText("0");
            fsspnm.setText("");
            fsmsun.setText("");
            fsloca.setText("");
            fsspnb.setText("");
            if (tdinvh.getInputMethod() == InputMethod.qrCodeCamera || tdinvh.getInputMethod() == InputMethod.barcodeCamera) {
                scanCode(tdinvh.getInputMethod());
            } else {
                requestFocus(fsspnb);
            }
        }
    }

    // keeps only the part after the SEARCHRESULT marker, if present
    public void setCodeFromScanner(String fsspnb_) {
        String s = "SEARCHRESULT";
        int idx = fsspnb_.indexOf(s);
        if (idx > -1) {
            // Example: scanned "ABCSEARCHRESULT42" sets the code to "42"; text without the marker
            // is used whole.
            this.fsspnb.setText(fsspnb_.substring(idx + s.length()));
        } else {
            this.fsspnb.setText(fsspnb_);
        }
    }

}
