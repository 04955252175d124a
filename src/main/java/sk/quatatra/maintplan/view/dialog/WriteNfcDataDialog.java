/*
 * Lists the lookup rows for one equipment id and writes the chosen row onto an NFC tag through
 * WriteNfcDialog, then reopens the list for another write. The tag gets two strings: "IDEQBC" plus
 * the equipment id, and idField plus the chosen row id. size is counted once in the constructor
 * and backs isValid.
 */
package sk.quatatra.maintplan.view.dialog;

import com.codename1.ui.Command;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.MultiSelectListBox;
import sk.quatatra.businessreport.view.WriteNfcDialog;

public class WriteNfcDataDialog extends CustomDialog {
	private MultiSelectListBox msb;
	private String ideqbc;
	private String idField;
	private int size = 0;

	public WriteNfcDataDialog(Form parentForm, String ideqbc, String lookup, String idField) {
		super("");

		this.ideqbc = ideqbc;
		this.idField = idField;

		Command cancel = new Command(CustomText.get("btnCancelPopis"));

		Hashtable<String, String> h = new Hashtable<String, String>();
		// The equipment id is passed single-quoted as the lookup's :IDEQBC parameter.
		h.put(":IDEQBC", "'" + ideqbc + "'");

		LookupData lukData = new LookupData(lookup, "", h);
		msb = new MultiSelectListBox(lukData, null, true, false);
		msb.setDlg(this);
		msb.init();

		size = lukData.getData(null, false).size();

		// Selecting an item does not close the dialog; the OK command below does the work.
		msb.setDisposeDlgOnSelect(false);

		final WriteNfcDataDialog dialog = this;
		msb.setOkCommand(new Command(CustomText.get("btnOKPopis")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Vector<SelectItem> v = msb.getSelectedItems(true);

				if (v.size() > 0) {
					String id = v.get(0).getId();
					Command comm = new WriteNfcDialog(null, new String[] { "IDEQBC" + dialog.ideqbc, dialog.idField + id }, true).showDialog();
					// A returned command with id -1 ends the loop; a null result or any other
					// command reloads the list and shows the dialog again.
					if (comm == null || comm.getId() != -1) {
						msb.init();
						dialog.dispose();
						dialog.show();
					}
				}
			}
		});

		addComponent(msb);

		placeButtonCommands(new Command[] { cancel });

		setBackCommand(cancel);
	}

	/**
	 * True when the lookup returned at least one row at construction time.
	 */
	public boolean isValid() {
		return size > 0;
	}
}
