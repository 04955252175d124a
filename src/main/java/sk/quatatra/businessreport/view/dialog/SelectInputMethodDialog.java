/*
 * Offers the ways an item can be entered: by NFC tag, QR or barcode camera, barcode reader,
 * browsing the structure or manual entry, or, for spare parts, from a codelist or as a free item.
 * Either the flag constructor or forSpareParts decides which commands appear. Placed commands are
 * tagged with an InputMethod under the COMMAND client property. getInputMethod shows the modal
 * dialog and reads that tag from the chosen command, so tags must be set before the dialog is
 * displayed.
 */
package sk.quatatra.businessreport.view.dialog;

import com.codename1.system.NativeLookup;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.events.ActionEvent;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.inter.NfcSupport;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;

public class SelectInputMethodDialog extends CustomDialog {
    private static final String COMMAND = "COMMAND";
    private ResourceBundle rb = BRMobileBase.getResourceBundle();

    /**
     * Every instance builds all of these commands; the constructor or factory that is used decides
     * which ones are placed.
     */
    private Command qrCodeCamera = new Command(rb.getString("btnQrCodeCamera"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x327).charValue(), 0xFFFFFF));
    private Command barcodeReader = new Command(rb.getString("btnBarCodeReader"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x328).charValue(), 0xFFFFFF));
    private Command barcodeCamera = new Command(rb.getString("btnBarCodeCamera"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x327).charValue(), 0xFFFFFF));
    private Command throughStructure = new Command(CustomText.get("btnThroughStructure"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x333).charValue(), 0xFFFFFF));
    private Command manual = new Command(CustomText.get("btnManual"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x329).charValue(), 0xFFFFFF));
    private Command nfc = new Command(CustomText.get("btnNfcTag"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x340).charValue(), 0xFFFFFF));
    private Command codelist = new Command(CustomText.get("BCOffersListItem"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x344).charValue(), 0xFFFFFF));
    private Command freeItem = new Command(CustomText.get("BCOffersManualItem"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x329).charValue(), 0xFFFFFF));
    /**
     * Cancel disposes the dialog and is also installed as the back command.
     */
    private Command back = new Command(rb.getString("btnCancelPopis"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x32A).charValue(), 0xFFFFFF)) {
        public void actionPerformed(ActionEvent ev_) {
    		dispose();
    	};
    };

    /**
     * Values are linked to commands only through the COMMAND client property, not by their names.
     */
    public enum InputMethod { qrCodeCamera, barcodeCamera, barcodeReader, throughStructure, manual, nfc, back, codelist, freeitem }

    /**
     * Places no commands, which lets forSpareParts lay out its own set.
     */
    public SelectInputMethodDialog() {
        super("", true);
    }

    public SelectInputMethodDialog(boolean nfcSupport, boolean throughStructure, boolean manual, boolean qrCodeCamera, boolean barCodeCamera) {
        super("", true);

        // NativeLookup yields null where no native NfcSupport implementation exists. NFC is
        // therefore offered only when the flag is set, a native object was found and it reports
        // support.
        NfcSupport nfcReader = NativeLookup.create(NfcSupport.class);

        // barcodeReader and back are always offered, and each other entry depends on its flag. For
        // example, with nfcSupport true on a device without NFC and all other flags false, only
        // the reader and cancel are placed.
        placeButtonCommands(notNullArray(new Command[] { 
                nfcSupport && nfcReader != null && nfcReader.isSupported() ? nfc : null, 
                qrCodeCamera ? this.qrCodeCamera : null,
                barCodeCamera ? this.barcodeCamera : null,
                barcodeReader,
                throughStructure ? this.throughStructure : null,
                manual ? this.manual : null,
                back }
        ));
        setBackCommand(back);

        // Every command is tagged, including those not placed, so tagging does not depend on the
        // flags.
        this.qrCodeCamera.putClientProperty(COMMAND, InputMethod.qrCodeCamera);
        this.barcodeCamera.putClientProperty(COMMAND, InputMethod.barcodeCamera);
        this.barcodeReader.putClientProperty(COMMAND, InputMethod.barcodeReader);
        this.throughStructure.putClientProperty(COMMAND, InputMethod.throughStructure);
        this.manual.putClientProperty(COMMAND, InputMethod.manual);
        this.nfc.putClientProperty(COMMAND, InputMethod.nfc);
        this.back.putClientProperty(COMMAND, InputMethod.back);
    }

    /**
     * Builds a spare-parts variant on the empty constructor: barcode reader, barcode camera, an
     * optional free item, codelist and cancel.
     */
    public static SelectInputMethodDialog forSpareParts(boolean allowManual) {
        SelectInputMethodDialog siid = new SelectInputMethodDialog();

        siid.placeButtonCommands(notNullArray(new Command[] {
                siid.barcodeReader,
                siid.barcodeCamera,
                allowManual ? siid.freeItem : null,
                siid.codelist,
                siid.back }
        ));
        siid.setBackCommand(siid.back);

        // back is not tagged on this path, so cancelling this variant makes getInputMethod return
        // null rather than InputMethod.back, as its documentation allows.
        siid.barcodeCamera.putClientProperty(COMMAND, InputMethod.barcodeCamera);
        siid.barcodeReader.putClientProperty(COMMAND, InputMethod.barcodeReader);
        siid.freeItem.putClientProperty(COMMAND, InputMethod.freeitem);
        siid.codelist.putClientProperty(COMMAND, InputMethod.codelist);
        return siid;
    }

    /**
     * Show the dialog and return.
     * 
     * @return The selected Method, if cancelled returns InputMethod.back or null
     */
    public InputMethod getInputMethod() {
        return getInputMethod(showDialog());
    }

    /**
     * Reads the InputMethod tag from any command, for callers that obtain the chosen command
     * themselves.
     */
    public InputMethod getInputMethod(final Command cmd) {
        return ((InputMethod)cmd.getClientProperty(COMMAND));
    }
}
