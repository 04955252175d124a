/*
 * Shows a modal dialog that asks which NFC action to take: equipment, requirement code or
 * technical parameter, or cancel. Each action command carries its NfcAction as a client property,
 * and getNfcAction shows the dialog and reads that property from the chosen command.
 */
package sk.quatatra.maintplan.view.dialog;

import com.codename1.ui.Command;
import com.codename1.ui.events.ActionEvent;

import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;

public class SelectNfcActionDialog extends CustomDialog {
	private static final String COMMAND = "COMMAND"; 
	
	private Command equipment = new Command(CustomText.get("ZariadeniePopis"));
	private Command requirementCode = new Command(CustomText.get("TDERCD"));
	private Command techicalParameter = new Command(CustomText.get("TDTCPR"));
	/**
	 * Cancel only disposes the dialog and carries no action property.
	 */
	private Command back = new Command(CustomText.get("btnCancelPopis")) {
	    public void actionPerformed(ActionEvent ev) {
	    	SelectNfcActionDialog.this.dispose();
	    }
	};
	
	public SelectNfcActionDialog() {
		super("", true);
		
		placeButtonCommands(notNullArray(new Command[] {equipment, requirementCode, techicalParameter, back}));
	    setBackCommand(back);
	    equipment.putClientProperty(COMMAND, NfcAction.equipment);
	    requirementCode.putClientProperty(COMMAND, NfcAction.requirementCode);
	    techicalParameter.putClientProperty(COMMAND, NfcAction.techicalParameter);
	}

	public NfcAction getNfcAction() { 
		// Blocks in showDialog until a command is chosen, then maps it to its action.
		return getNfcAction(showDialog());
	}
	

	public NfcAction getNfcAction(Command cmd) { 
		// Reads the enum stored under the COMMAND key by the constructor.
		return (NfcAction) cmd.getClientProperty(COMMAND);
	}
	
	public enum NfcAction {
		equipment, requirementCode, techicalParameter, back;
	}
}
