/*
 * Shows a dialog with a list box of the plans looked up for one service and reports which plan the
 * user picked. The constructor builds the buttons, the lookup and the list box, and getPlanId
 * reads the selection afterwards.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Command;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.MultiSelectListBox;

public class PlanSelectDialog extends CustomDialog {

    private MultiSelectListBox msb;
    private String idplan;

    public PlanSelectDialog(String title, String idserv) {

        super(title);
        createEditor(idserv);
    }

    private void createEditor(String idserv) {

        // The OK command is kept in a variable because the same instance is both placed on the
        // dialog and handed to the list box as its OK command.
        Command cmd1 = new Command(CustomText.get("btnOKPopis"), 1);
        placeButtonCommands(new Command[] {cmd1, new Command(CustomText.get("btnCancelPopis"), 2)}); // nastav tlačidlá

        Hashtable params = new Hashtable();
        // The service id is wrapped in double quotes before it becomes the :IDSERV parameter, so
        // an id of 42 is passed as "42" including the quotes.
        params.put(":IDSERV", "\"" + idserv + "\"");

        LookupData ld = new LookupData("MIDPLAN", null, params);

        msb = new MultiSelectListBox(ld, null, true, false);

        msb.init();

        msb.setDlg(this);
        msb.setOkCommand(cmd1);

        addComponent(msb);
    }

    public String getPlanId() {
        // Only the first selected item counts; a null or empty selection gives null.
        Vector s = msb.getSelectedItems(true);
        if (s != null && s.size() > 0) {
            SelectItem si = (SelectItem)s.elementAt(0);
            return si.getId();
        } else {
            return null;
        }
    }
}
