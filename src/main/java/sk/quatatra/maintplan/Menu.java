/*
 * Builds the side menu shown on each form: a close button, one entry per loaded menu record, an
 * online/offline toggle when TsusetExt.isMobileOffline() is true, and a control panel entry.
 * Tapping a record entry records it as selected and opens a ListForm for it, whose side menu is
 * built by this same code. The toggle runs an unattended sync, stores the new mode, and then
 * updates both toggle buttons, the status bar colours and a coloured confirmation dialog. The
 * cached menuItems vector, the selected item and the two toggle buttons are shared between these
 * steps.
 */
package sk.quatatra.maintplan;

import com.codename1.components.MultiButton;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Toolbar;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsmenuExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractToolButtonMenu;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.ListForm;
import sk.quatatra.maintplan.view.ToolButtonMenuMPM;

import userclasses.StateMachine;

public class Menu extends AbstractMenu {
	/**
	 * Set as soon as an entry is tapped, even when that entry has no views and no form opens.
	 */
	private TsmenuExt selectedMenuItem;
	
	/**
	 * Loaded lazily and then reused; the indices captured in addMenuItems point into this vector.
	 */
	private Vector<TsmenuExt> menuItems;
	/**
	 * The toggle of the most recently built side menu, replaced on every addOnlineOffline call.
	 */
	public MultiButton onlineOfflineMenuItem;
	/**
	 * The toggle built for the form named "Main", kept so a toggle made on another form updates it
	 * as well.
	 */
	public MultiButton mainOnlineOfflineMenuItem;

	/**
	 * A Label-styled button with a white icon that closes the side menu of whichever form is
	 * current when it is tapped.
	 */
	private Component createBackButton() {
		final Button backButton = new Button();
		backButton.setUIID("Label");

		backButton.setIcon(Utility.createButtonMaterialIconColor(backButton, '\uE5CD', 0xffffff));

		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Toolbar toolbar = Display.getInstance().getCurrent().getToolbar();
				toolbar.closeLeftSideMenu();			
			}
		});

		return backButton;
	}

	/**
	 * The first call reads all records, and later calls return that same vector.
	 */
	private Vector<TsmenuExt> getMenuItems() {
		if(menuItems == null) {
			menuItems = TsmenuExt.readAll();
		}
		return menuItems;
	}

	public static String getTitle(Form f) {
		return "MaintPlan Mobile";
	}

	/**
	 * Adds the control panel entry after the record entries; tapping it closes the side menu, then
	 * asks the StateMachine to show the control panel form.
	 */
	private void addControlPanel(Form form, Tduser tduser) {
		ResourceBundle bundle = BRMobileBase.getResourceBundle();
		MultiButton menuButtonCustom = new MultiButton();
		menuButtonCustom.setEmblem(null);
		menuButtonCustom.setHorizontalLayout(true);
		menuButtonCustom.setTextLine1(bundle.getString(MENU_CONTROLPANEL_TITLE));
		menuButtonCustom.setTextLine2("");
		menuButtonCustom.setUIIDLine2("Label");
		menuButtonCustom.setTextLine3(bundle.getString(MENU_CONTROLPANEL_DESC));
		menuButtonCustom.setTextLine4("");
		menuButtonCustom.setIconUIID("AvatarNoBorder");
		menuButtonCustom.setIcon(createMenuMaterialIcon(menuButtonCustom, getMenuFontImageChar(999)));

		menuButtonCustom.setCommand(new Command("") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				Toolbar toolbar = Display.getInstance().getCurrent().getToolbar();
				toolbar.closeLeftSideMenu();
				((StateMachine)BRMobileBase.getSm()).showControlPanelForm();
			}
		});
		
		form.getToolbar().addComponentToLeftSideMenu(menuButtonCustom);
		// Called after each addition, so the side menu cannot be opened by swiping.
		Toolbar.setEnableSideMenuSwipe(false);
	}
	
	/**
	 * Text and icon follow the stored mode: when online the entry offers mnuToOffline, when
	 * offline mnuToOnline.
	 */
	private void addOnlineOffline(Form form) {		
		TsviewExt onlineOffline = TsviewExt.getOnlineOfflineView();
		onlineOfflineMenuItem = new MultiButton();
		onlineOfflineMenuItem.setEmblem(null);
		onlineOfflineMenuItem.setHorizontalLayout(true);

		if(TsusetExt.isMobileOnline(SessionData.getUserLoginName())) {
			onlineOfflineMenuItem.setTextLine2("");
			onlineOfflineMenuItem.setUIIDLine2("Label");
			onlineOfflineMenuItem.setTextLine1(CustomText.get("mnuToOffline"));
			onlineOfflineMenuItem.setIcon(createMenuMaterialIcon(onlineOfflineMenuItem,getMenuFontImageChar(0x34E)));
		} else {
			onlineOfflineMenuItem.setTextLine2("");
			onlineOfflineMenuItem.setUIIDLine2("Label");
			onlineOfflineMenuItem.setTextLine1(CustomText.get("mnuToOnline"));
			onlineOfflineMenuItem.setIcon(createMenuMaterialIcon(onlineOfflineMenuItem,getMenuFontImageChar(0x34D)));
		}
		onlineOfflineMenuItem.setTextLine3(onlineOffline.getLabel2());
		onlineOfflineMenuItem.setTextLine4("");
		onlineOfflineMenuItem.setIconUIID("AvatarNoBorder");

		form.getToolbar().addComponentToLeftSideMenu(onlineOfflineMenuItem);
		Toolbar.setEnableSideMenuSwipe(false);
		
		onlineOfflineMenuItem.setCommand(new Command("") {
			@Override
			public void actionPerformed(ActionEvent ev) {
			Toolbar toolbar = Display.getInstance().getCurrent().getToolbar();
			toolbar.closeLeftSideMenu();
				onOnlineOfflineClick();
			}
		});
		
		// Only the Main form's toggle is also kept in mainOnlineOfflineMenuItem.
		if ("Main".equals(form.getName())) {
			mainOnlineOfflineMenuItem = onlineOfflineMenuItem;
		}
	}


	/**
	 * Does nothing until a toggle exists; otherwise it sets both toggles to the newly stored mode,
	 * passes that mode to the state machine and refreshes the current form.
	 */
	private void setupOnlineOfflineMenuItem() {
		boolean mobileOnline = TsusetExt.isMobileOnline(SessionData.getUserLoginName());
		if(onlineOfflineMenuItem != null) {
			String iconText;
			if (mobileOnline){
				iconText = "mnuToOffline";
				onlineOfflineMenuItem.setTextLine2("");
				onlineOfflineMenuItem.setUIIDLine2("Label");
				onlineOfflineMenuItem.setTextLine1(CustomText.get("mnuToOffline"));
				onlineOfflineMenuItem.setIcon(createMenuMaterialIcon(onlineOfflineMenuItem,getMenuFontImageChar(0x34E)));
			} else {
				iconText = "mnuToOnline";
				onlineOfflineMenuItem.setTextLine2("");
				onlineOfflineMenuItem.setUIIDLine2("Label");
				onlineOfflineMenuItem.setTextLine1(CustomText.get("mnuToOnline"));
				onlineOfflineMenuItem.setIcon(createMenuMaterialIcon(onlineOfflineMenuItem,getMenuFontImageChar(0x34D)));
			}
			mainOnlineOfflineMenuItem.setTextLine2("");
			mainOnlineOfflineMenuItem.setUIIDLine2("Label");
			mainOnlineOfflineMenuItem.setTextLine1(CustomText.get(iconText));
			// Both icons are created with onlineOfflineMenuItem as the source component.
			mainOnlineOfflineMenuItem.setIcon(createMenuMaterialIcon(onlineOfflineMenuItem,getMenuFontImageChar(mobileOnline ? 0x34E : 0x34D)));
			BRMobileBase.getSm().setMobileOnline(mobileOnline);
			onlineOfflineMenuItem.revalidate();
			mainOnlineOfflineMenuItem.revalidate();
			Utility.refreshCurrentForm();
		}
	}
	
	/**
	 * Green 0x54b41d when online, red 0xff0000 when offline, applied to the current and the global
	 * tool button menus; the shift colour calls cast both menus to ToolButtonMenuMPM.
	 */
	private void updateStatusBarColor() {
		boolean mobileOnline = TsusetExt.isMobileOnline(SessionData.getUserLoginName());
		AbstractToolButtonMenu toolButtonMenuCurrent = AbstractToolButtonMenu.getToolButtonMenuCurrent();
		AbstractToolButtonMenu toolButtonMenu = AbstractToolButtonMenu.getToolButtonMenu();
		int color;
		if (mobileOnline){
			color = 0x54b41d;
		} else{
			color = 0xff0000;
		}
		toolButtonMenuCurrent.updateStatusBarColor(color);
		toolButtonMenu.updateStatusBarColor(color);
		((ToolButtonMenuMPM)toolButtonMenuCurrent).updateStatusBarShiftColor(color);
		((ToolButtonMenuMPM)toolButtonMenu).updateStatusBarShiftColor(color);
	}

	@Override
	public synchronized void addMenuItems(final Container menu, final Form form) throws IOException {
		Toolbar tb = form.getToolbar();		
		tb.addComponentToLeftSideMenu(BorderLayout.east(createBackButton()));
		Toolbar.setEnableSideMenuSwipe(false);
		int i = 0;
		for (final TsmenuExt oMenuItem: getMenuItems()) {
			MultiButton menuButtonCustom = new MultiButton();
			menuButtonCustom.setEmblem(null);
			menuButtonCustom.setHorizontalLayout(true);
			menuButtonCustom.setTextLine1(oMenuItem.getLabel());
			menuButtonCustom.setTextLine2("");
			menuButtonCustom.setUIIDLine2("Label");
			menuButtonCustom.setTextLine3("");
			menuButtonCustom.setTextLine4("");
			menuButtonCustom.setIconUIID("AvatarNoBorder");
			// Fnicon holds a hex code after a two-character prefix; for example "0x1234" gives
			// substring "1234", parsed as 0x1234 and cast to that char.
			char iconChar = (char) Integer.parseInt(oMenuItem.getFnicon().substring(2), 16);
			menuButtonCustom.setIcon(createMenuMaterialIcon(menuButtonCustom, iconChar));

			// Copies the loop index, because i keeps changing; the command looks up
			// menuItems.get(current) only when tapped.
			final int current = i;
			menuButtonCustom.setCommand(new Command("") {
				@Override
				public void actionPerformed(ActionEvent ev) {
					
	Toolbar toolbar = Display.getInstance().getCurrent().getToolbar();
	toolbar.closeLeftSideMenu();
					
					setSelectedMenuItem(menuItems.get(current));
					

					
					final Form currentPrevForm  = Display.getInstance().getCurrent();

					TsmenuExt oMenuItem = menuItems.get(current);
					// An item with null or empty views opens no form, though it is already
					// recorded as selected.
					if (oMenuItem.getViews() == null || 
						oMenuItem.getViews().isEmpty()){
						return;
					}
					// The new form is given the form that was current at the tap, and gets its own
					// tool button menu stored as a client property and placed at SOUTH.
					CustomForm menuForm = new ListForm(currentPrevForm, oMenuItem);
					AbstractToolButtonMenu abstractToolButtonMenu = BRMobileBase.getSm(). 
																	 createToolButtonMenu();
					menuForm.putClientProperty(AbstractToolButtonMenu.TOOL_BUTTON_MENU_PROPERTY, abstractToolButtonMenu);

					menuForm.addComponent(BorderLayout.SOUTH, abstractToolButtonMenu);
					try {
						// The recursive call builds the full side menu on the new form; the menu
						// argument is not read by this method, so null is passed.
						addMenuItems(null, menuForm);
					} catch (IOException e) {
						e.printStackTrace();
					}
					menuForm.show();
				}
			});

			tb.addComponentToLeftSideMenu(createMenuItemComponent(oMenuItem, menuButtonCustom, form));
			Toolbar.setEnableSideMenuSwipe(false);
			i++;
		}

		Tduser userPersonal = null;
		try {
			// A failed user lookup goes to showErrorAndExit.
			userPersonal = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		
		if(TsusetExt.isMobileOffline()) {
			addOnlineOffline(form);
		}
		
		addControlPanel(form, userPersonal);
	}

	public TsmenuExt getSelectedMenuItem() {
		return selectedMenuItem;
	}

	/**
	 * The target mode is the opposite of the stored one ("N" when online, "Y" when offline); file
	 * sync is enabled only for a switch to online and is disabled again after the sync, whatever
	 * its result.
	 */
	public void onOnlineOfflineClick() {
		String uname = SessionData.getUserLoginName();
		String onlineOffline;
		StateMachine sm = (StateMachine)BRMobileBase.getSm();
		if (TsusetExt.isMobileOnline(uname)){
			onlineOffline = "N";
		} else{
			onlineOffline = "Y";
		}

		if ("Y".equals(onlineOffline)){
			sm.setFileSyncEnabled(true);
		}
		AbstractToolButtonMenu toolButtonMenu = AbstractToolButtonMenu.getToolButtonMenu(); 
		
		// If the unattended sync returns false, or the server had it reset the app, the method
		// stops and the stored online/offline mode is not changed.
		if (!toolButtonMenu.syncUnattended() || !BRMobileBase.isInitialized()){
			sm.setFileSyncEnabled(false);
			return;
		}
		sm.setFileSyncEnabled(false);
		// The mode is stored only after a successful sync, and the menu, colours and dialog below
		// read that stored value.
		TsusetExt.setMobileOnline(onlineOffline, uname);
			
		setupOnlineOfflineMenuItem();
			
		updateStatusBarColor();
			
		CustomDialog dialogOnOff;
		String dialogUIID;
		// Online gives a GreenDialog and offline a RedDialog; the single OK command is also the
		// back command, so back closes the dialog.
		if (TsusetExt.isMobileOnline(SessionData.getUserLoginName())) {
			dialogOnOff = new CustomDialog(CustomText.get("OnlineActive"));
			Command okOnOff = new Command(CustomText.get("btnOKPopis"));
				
			dialogOnOff.setBackCommand(okOnOff);
			dialogOnOff.placeButtonCommands(new Command[] {okOnOff});
			dialogUIID = "GreenDialog";
		} else{
			dialogOnOff = new CustomDialog(CustomText.get("OfflineActive"));
			Command okOnOff = new Command(CustomText.get("btnOKPopis"));
				
			dialogOnOff.setBackCommand(okOnOff);
			dialogOnOff.placeButtonCommands(new Command[] {okOnOff});
			dialogUIID = "RedDialog";
		}
		dialogOnOff.setDialogUIID(dialogUIID);
		dialogOnOff.show();
	}

	public void setSelectedMenuItem(TsmenuExt selectedMenuItem) {
		this.selectedMenuItem = selectedMenuItem;
	}
	
}
