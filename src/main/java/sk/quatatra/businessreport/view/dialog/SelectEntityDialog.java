/*
 * Presents a modal choice among creating an activity, a worksheet or a service, plus a cancel
 * command. Each of the three is offered only when AccessRight allows adding in the matching view.
 * Every offered command carries an Entity value under the COMMAND client property. getEntity shows
 * the dialog and maps the chosen command back to that value, with cancel mapping to Entity.back.
 */
package sk.quatatra.businessreport.view.dialog;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.events.ActionEvent;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;

public class SelectEntityDialog extends CustomDialog {
	private static final String COMMAND = "COMMAND";
    private ResourceBundle rb = BRMobileBase.getResourceBundle();

    /**
     * The commands are built with the instance; the constructor then either tags each one with its
     * Entity or replaces it with null.
     */
    private Command activity    = new Command(rb.getString("AktivitaPopis"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x32F).charValue(), 0xFFFFFF));
    private Command worksheet   = new Command(rb.getString("FormVykazPracePopis"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x344).charValue(), 0xFFFFFF));
    private Command service     = new Command(CustomText.get("FormServisPopis"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0xA).charValue(), 0xFFFFFF));
    /**
     * Cancel closes the dialog itself. It is also installed as the back command, so the back key
     * takes the same path.
     */
    private Command back        = new Command(rb.getString("btnCancelPopis"), Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(0x32A).charValue(), 0xFFFFFF)) {
    	public void actionPerformed(ActionEvent ev_) {
    		dispose();
    	};
    };


    public SelectEntityDialog(){
        super("", true);

        if(AccessRight.hasAddButtonRight(TsviewExt.getAddActivityView())){
        	activity.putClientProperty(COMMAND, Entity.IDACTS);
        }else{
        	activity = null;
        }
        
        if(AccessRight.hasAddButtonRight(TsviewExt.getAddWorksheetView(null))){
        	worksheet.putClientProperty(COMMAND, Entity.IDSWRK);
        }else{
        	worksheet = null;
        }
        
        // Whether the service command is offered is decided by the same worksheet view right as
        // the worksheet command above.
        if(AccessRight.hasAddButtonRight(TsviewExt.getAddWorksheetView(null))){
        	service.putClientProperty (COMMAND, Entity.IDSERV);
        }else{
        	service = null;
        }
        
        // Denied commands are null at this point, and the array passes through notNullArray before
        // the buttons are placed.
        placeButtonCommands(notNullArray(new Command[] { activity, worksheet, service, back }));
        setBackCommand(back);
        // Tagging cancel after placing still works, because getEntity reads the property only
        // after a command has been chosen.
        back.putClientProperty (COMMAND, Entity.back);

    }

    /**
     * Show and return.
     * 
     * @return The selected Entity, if cancelled returns Entity.back
     */ 
	public Entity getEntity() {
    	return getEntity(showDialog());
    }
	
    /**
     * Casts the COMMAND property of the given command back to Entity.
     */
    public Entity getEntity(final Command cmd) {
    	return (Entity)(cmd.getClientProperty(COMMAND));
    } 
    public enum Entity {
    	IDACTS, IDSWRK, IDSERV, back 
    }
}
