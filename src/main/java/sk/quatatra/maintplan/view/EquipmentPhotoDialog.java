/*
 * Builds a dialog offering take-photo, attach-photo and cancel buttons, and shows it as soon as it
 * is constructed.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Command;
import com.codename1.ui.events.ActionEvent;

import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;

public class EquipmentPhotoDialog extends CustomDialog {

	public EquipmentPhotoDialog(String header, boolean hasPhoto) {
		super(header);

		Command takePhoto = new Command(CustomText.get("btnTakePhoto")) {
			public void actionPerformed(ActionEvent evt) {
			}
		};
		Command attachPhoto = new Command(CustomText.get("btnAttachPhoto")) {
			public void actionPerformed(ActionEvent evt) {
			}
		};
		Command cancel = new Command(CustomText.get("btnCancelPopis")) {
			public void actionPerformed(ActionEvent evt) {
			}
		};
		placeButtonCommands(new Command[] { takePhoto, attachPhoto, cancel });
		// Making cancel the back command maps the device back action to the same choice as the
		// cancel button.
		setBackCommand(cancel);
		show();
	}
}
