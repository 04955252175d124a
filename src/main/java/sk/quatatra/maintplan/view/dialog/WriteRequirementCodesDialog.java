/*
 * Shows the requirement codes available for one equipment id and writes each chosen code to an NFC
 * tag, one per OK. Each written code is removed from the lookup's list, and the dialog reopens
 * until the list is empty or a write returns a command with id -1. The single string written is
 * "IDEQBC" plus the equipment id, then ";IDERCD" and the code id; for ideqbc "E1" and code "7"
 * that is "IDEQBCE1;IDERCD7".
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

public class WriteRequirementCodesDialog extends CustomDialog {

	private MultiSelectListBox msb;
	private Vector<SelectItem> data;
	private String ideqbc;
	/**
	 * Counts write attempts; only the first passes true as the third WriteNfcDialog argument,
	 * since count++ yields 0 just then.
	 */
	private int count = 0;

	public WriteRequirementCodesDialog(Form parentForm, String ideqbc) {
		super("");

		this.ideqbc = ideqbc;

		Command cancel = new Command(CustomText.get("btnCancelPopis"));

		Command ok = new Command(CustomText.get("btnOKPopis")) {

			@Override
			public void actionPerformed(ActionEvent evt) {
			}

		};

		Hashtable<String, String> h = new Hashtable<String, String>();
		h.put(":IDEQBC", "'" + ideqbc + "'");

		msb = new MultiSelectListBox(new LookupData("MIDERCD", "", h), null, true, false);
		msb.setDlg(this);
		msb.init();
		// The lookup's own list, so that a written code removed from it stays out after init.
		data = msb.getLookup().getDataRaw();
		msb.setDisposeDlgOnSelect(false);

		final WriteRequirementCodesDialog dialog = this;
		msb.setOkCommand(new Command(CustomText.get("btnOKPopis")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Vector<SelectItem> v = msb.getSelectedItems(true);

				if (v.size() > 0) {
					String id = v.get(0).getId();
					Command comm = new WriteNfcDialog(null, new String[] { "IDEQBC" + dialog.ideqbc + ";IDERCD" + id }, count++ == 0 ? true : false)
							.showDialog();
					// A null result or any command other than id -1 counts as written; the dialog
					// is shown again only while codes remain.
					if (comm == null || comm.getId() != -1) {
						removeFromData(id);
						msb.init();
						dialog.dispose();
						if (data.size() > 0) {
							dialog.show();
						}
					}
				}
			}
		});

		addComponent(msb);

		placeButtonCommands(new Command[] { ok, cancel });

		setBackCommand(cancel);
	}

	/**
	 * Removes only the first entry with a matching id from the shared list, so the next msb.init
	 * no longer offers it.
	 */
	private void removeFromData(String id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId().equals(id)) {
				data.remove(i);
				break;
			}
		}
	}
}
