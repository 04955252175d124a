/*
 * Dialog that carries the strings to be written to an NFC tag and a flag for clearing the tag. It
 * also stores the data read back, which is filled in later through setReadedData.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Command;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;

public class WriteNfcDialog extends CustomDialog {

    private String [] data = null;
    
    private boolean clearNfc = false;
    
    private String [] readedData = null;

    public WriteNfcDialog(final Form actForm, String [] data, boolean clearNfc) {
        super(CustomText.get("DlgAttachNfcTag"));
        this.data = data;
        this.clearNfc = clearNfc;
        // The cancel command returns to actForm when one was given; with a null form, the handler
        // does nothing further.
        placeButtonCommands(new Command[] { new Command(CustomText.get("btnCancelPopis"), -1) {
            public void actionPerformed(ActionEvent evt) {
                if (actForm != null) {
                    actForm.showBack();
                }
            }
        } });
    }

    public String[] getData() {
        return data;
    }

    public String[] getReadedData() {
        return readedData;
    }

    public boolean isClearNfc() {
        return clearNfc;
    }

    public void setClearNfc(boolean clearNfc) {
        this.clearNfc = clearNfc;
    }

    public void setReadedData(String [] data) {
        this.readedData = data;
    }
}
