/*
 * Dialog of actions for one document, identified by iddocu. It always offers an open button and a
 * cancel button tied to the back command. It adds a delete button only when the user holds the
 * DOCUMENT_DELETE right, and a remove-from-mobile button only when the session is not online.
 * Callers wire behaviour through the add...ButtonListener methods after construction and can carry
 * a TsviewExt through setView and getView.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BoxLayout;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.security.AccessRight;

public class FileOperationDialog extends CustomDialog {
	
	private TsviewExt view;

	private String iddocu;
	
	private Button open;
	
	private Button delete;
	private Button third;

	public FileOperationDialog(String title, String iddocu) {
		super(title);
		this.iddocu = iddocu;
		Container firstLine = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		open = new Button(CustomText.get("OtvorDokumentPopis"));
		open.setIcon(Utility.createButtonMaterialIconColor(open, AbstractMenu.getMenuFontImageChar(820), 0xffffff));
		// delete stays null without the right, and addDeleteButtonListener relies on that null to
		// do nothing.
		if (AccessRight.hasAccessRight(AccessRight.DOCUMENT_DELETE)) {
			delete = new Button(CustomText.get("btnZmazatPopis"));
			delete.setIcon(Utility.createButtonMaterialIconColor(open, AbstractMenu.getMenuFontImageChar(818), 0xffffff));			
		}
		// third exists only offline and is otherwise left null.
		if (!BRMobileBase.getSm().isMobileOnline()) {
			third = new Button(getThirdButtonTitle());
			third.setIcon(Utility.createButtonMaterialIconColor(open, AbstractMenu.getMenuFontImageChar(844), 0xffffff));
		}
		Command zrusit = new Command(CustomText.get("btnCancelPopis"));
		addComponent(open);
		if (delete != null) {
			addComponent(delete);
		}
		if (third != null) {
			addComponent(third);			
		}
		addComponent(firstLine);
		// Back and the cancel button share one Command, so both act alike.
		setBackCommand(zrusit);
		Button zrusitbtn = new Button(CustomText.get("btnCancelPopis"));
		zrusitbtn.setCommand(zrusit);
		zrusitbtn.setIcon(Utility.createButtonMaterialIconColor(open, AbstractMenu.getMenuFontImageChar(810), 0xffffff));
		addComponent(zrusitbtn);
	}
	
	private String getThirdButtonTitle() {
		return CustomText.get("btnRemoveFromMobile");
	}

	/**
	 * Ignored when the user lacks the delete right, since no delete button was built.
	 */
	public void addDeleteButtonListener(ActionListener actionListener) {
		if (delete != null) {
			this.delete.addActionListener(actionListener);			
		}
	}

	/**
	 * open is always created, so this listener always attaches.
	 */
	public void addOpenButtonListener(ActionListener actionListener) {
		this.open.addActionListener(actionListener);
	}

	/**
	 * Ignored when the session is online and no third button exists.
	 */
	public void addThirdButtonListener(ActionListener actionListener) {
		if (third != null) {
			third.addActionListener(actionListener);			
		}
	}

	public String getIddocu() {
		return iddocu;
	}

	public TsviewExt getView() {
		return view;
	}

	public void setView(TsviewExt view) {
		this.view = view;
	}
	
}
