/*
 * Form whose back command either closes the open side menu or returns to the form it was created
 * from. The constructor stores that form and installs the back command on the form. When a toolbar
 * exists, it also puts the command on the toolbar and in its side menu, then applies the toolbar
 * styling. setToolbarStyle is static, so other forms can use it too.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Command;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.util.UIBuilder;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;

public class CustomForm extends Form {

	public static String TOOLBAR_UIID = "ToolBarCustom";

	private Form backForm;

	public CustomForm(String title, final Form backForm) {
		super(title);

		setBackForm(backForm);

		// The back command captures backForm, so backForm must not be null when the command fires.
		Command b = createBackCommand(backForm, BRMobileBase.getResourceBundle());
		setBackCommand(b);
		if (getToolbar() != null) {
			getToolbar().setBackCommand(b);
			getToolbar().addCommandToLeftSideMenu(b);
			setToolbarStyle(this);
		}
		setLayout(new BorderLayout());
		setAllowEnableLayoutOnPaint(true);
		final CustomForm form = this;
		// Revalidates the toolbar each time the form is shown.
		addShowListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				form.getToolbar().revalidate();
			}
		});

		getTextSelection().setEnabled(true);
	}

	public Form getBackForm() {
		return backForm;
	}

	/**
	 * While the side menu is open, a press only closes it; with the menu closed, a press shows
	 * backForm with the back transition. Going back to the form named Main also locks the
	 * orientation of its Menu component, which must be a DashBoardContainer.
	 */
	protected Command createBackCommand(final Form backForm, ResourceBundle rb) {
		final CustomForm f = this;
		Command b = new Command(rb.getString("button.back")) {
			public void actionPerformed(ActionEvent ev) {
				if ("Main".equalsIgnoreCase(backForm.getName())) {
					((DashBoardContainer) ((UIBuilder) BRMobileBase.getSm()).findByName("Menu", backForm)).lockOrientation();
				}
				if (Utility.isSideMenuOpen(f)) {
					f.getToolbar().closeLeftSideMenu();
				}
				else {
					backForm.showBack();
				}
			}
		};
		return b;
	}

	public void setBackForm(Form backForm) {
		this.backForm = backForm;
	}

	/**
	 * Showing a form gives it a menu bar of its own, which the back key asks: each show also hands
	 * it the back command set on the toolbar's.
	 */
	public static void setToolbarStyle(final Form f) {
		if (f.getToolbar() != null) {
			f.getToolbar().setUIID(TOOLBAR_UIID);
			f.addShowListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					f.setBackCommand(f.getToolbar().getMenuBar().getBackCommand());
				}
			});
		}
	}
}
