/*
 * Dialog that asks the user to attach an NFC tag for a given view. It offers one cancel command
 * that closes the dialog and shows the previous form again, and the view can be read back through
 * getView. testReadNfc simulates a tag read: after a three-second pause on a background thread, it
 * passes two fixed ids to NfcHelper.onRead.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Command;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.NfcHelper;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class ReadNfcDialog extends CustomDialog {
	private TsviewExt view;

	public ReadNfcDialog(Form backForm, TsviewExt view) {
		super(CustomText.get("DlgAttachNfcTag"));
		this.view = view;
		placeButtonCommands(new Command[]{new Command(CustomText.get("btnCancelPopis")) {
			@Override
			public void actionPerformed(ActionEvent ev) {
				dispose();
				backForm.showBack();
			}
		}});
	}
	
	public TsviewExt getView() {
		return view;
	}
	
	public static void testReadNfc() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// callSerially runs the simulated read on the UI thread rather than on the
				// sleeping background thread.
				Display.getInstance().callSerially(new Runnable() {
					@Override
					public void run() {
						BRMobileBase.getSm().getNfcHelper();
						NfcHelper.onRead(new String[] {"IDEQBCA023A009306D45078E746138DDE00A61", "IDERCD33ED5FE0944A474591D657C2F291F4F8"});									
					}
				});
			}
		}.start();
	}
}
