/*
 * Dialog with a vertical box content pane, the TITLE_STYLE title UIID and the DIALOG_STYLE dialog
 * UIID, whose command buttons can be stacked in one column. placeButtonCommands is the hook: after
 * the base class builds the south button area, it restyles the buttons on iOS and relays out that
 * area when vertical buttons are set. The helper methods return the same south container, make it
 * scrollable, or size the content pane relative to the display.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;

import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.common.Utility;

/**
 * Custom dialog window, aded posibility to change layout of command are from
 * BorderLayout to any other layout
 * 
 * 
 */
public class CustomDialog extends Dialog {
	private boolean buttonsVerticaly;

	public static String DIALOG_STYLE = "BlackDialog";

	public static String DIALOG_STYLE_GREEN = "GreenDialog";

	public static String TITLE_STYLE = "TitleCenter";

	public CustomDialog(String title) {
		this(title, false);
	}

	public CustomDialog(String title, String uiid) {
		this(title, false);
		getTitleComponent().setUIID(uiid);
	}

	public CustomDialog(String title, boolean buttonsVerticaly) {
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		setTitle(title);
		getTitleComponent().setUIID(TITLE_STYLE);
		setDialogUIID(DIALOG_STYLE);
		setButtonsVerticaly(buttonsVerticaly);
	}

	/**
	 * Drops null entries and keeps the order of the rest, so callers can pass optional commands;
	 * the array itself must not be null.
	 */
	protected static Command[] notNullArray(Command[] commands) {
		List<Command> l = new ArrayList<Command>();
		for (int i = 0; i < commands.length; i++) {
			Command c = commands[i];
			if (c != null) {
				l.add(c);
			}
		}
		return l.toArray(new Command[l.size()]);
	}

	/**
	 * Walks the component tree depth-first and gives every container with the DialogCommandArea
	 * UIID a grid of length rows and one column, without searching inside a match. For example,
	 * three commands give a 3×1 grid.
	 */
	public void changeCommandAreaLayout(Container c, int length) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component container = c.getComponentAt(i);
			if (container.getUIID().equalsIgnoreCase("DialogCommandArea")) {
				Container south = (Container) container;
				south.setLayout(new GridLayout(length, 1));
			}
			else {
				if (container instanceof Container) {
					changeCommandAreaLayout((Container) container, length);
				}
			}
		}
	}

	public List<Button> getButtons() {
		List<Button> lsts = new ArrayList<Button>();
		// Assumes the dialog component uses BorderLayout and that every child of its south area is
		// a Button; otherwise the casts throw.
		Container south = (Container) ((BorderLayout) getDialogComponent().getLayout()).getSouth();
		for (int i = 0; i < south.getComponentCount(); i++) {
			lsts.add((Button) south.getComponentAt(i));
		}
		return lsts;
	}

	public boolean isButtonsVerticaly() {
		return buttonsVerticaly;
	}

	@Override
	public void placeButtonCommands(Command[] commands) {
		super.placeButtonCommands(commands);

		// On iOS each button is reset to the plain Button UIID.
		if (Utility.isiOS()) {
			Container south = (Container) ((BorderLayout) getDialogComponent().getLayout()).getSouth();
			for (int i = 0; i < south.getComponentCount(); i++) {
				Button b = (Button) south.getComponentAt(i);
				b.setUIID("Button");
			}
		}
		// The vertical layout is applied after the base class has created the buttons, since there
		// is no command area to find before that.
		if (isButtonsVerticaly()) {
			changeCommandAreaLayout(this, commands.length);
		}
	}

	public void setButtonsVerticaly(boolean buttonsVerticaly) {
		this.buttonsVerticaly = buttonsVerticaly;
	}

	/**
	 * Tablets get half the display height and phones 80 percent, so a 1920-pixel phone display
	 * gives 1536.
	 */
	public void setCustomHeight() {
		int h;
		int displayHeight = Display.getInstance().getDisplayHeight();
		if (Display.getInstance().isTablet()) {
			h = displayHeight / 2;
		}
		else {
			h = displayHeight * 80 / 100;
		}

		this.getContentPane().setPreferredH(h);
	}

	/**
	 * Same rule for width at half or 90 percent, so a 1080-pixel phone display gives 972.
	 */
	public void setCustomWidth() {
		int w;
		int displayWidth = Display.getInstance().getDisplayWidth();
		if (Display.getInstance().isTablet()) {
			w = displayWidth / 2;
		}
		else {
			w = displayWidth * 90 / 100;
		}
		this.getContentPane().setPreferredW(w);
	}

	/**
	 * Lets the south button area scroll vertically, using the same BorderLayout south lookup as
	 * getButtons.
	 */
	public void setScrollableButtonArea() {
		((Container) ((BorderLayout) getDialogComponent().getLayout()).getSouth()).setScrollableY(true);
	}
}
