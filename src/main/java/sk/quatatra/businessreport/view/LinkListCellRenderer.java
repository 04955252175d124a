/*
 * Renders each list row as a link button showing the row map's line1 text, with a style picked
 * from an optional color code.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.list.ListCellRenderer;

import java.util.Hashtable;

public class LinkListCellRenderer extends Button implements ListCellRenderer {

	public static String LINK_STYLE = "RelatedLink";

	/**
	 * One reused component, returned as the list's focus renderer.
	 */
	Label focus = new Button("");

	/**
	 * Codes 2 to 7 map to coloured link styles, e.g. 3 gives RelatedLinkGreen; any other code
	 * gives RelatedLink.
	 */
	private static String getUIID(int colorCode) {

		switch (colorCode) {
		case 2:
			return "RelatedLinkRed";
		case 3:
			return "RelatedLinkGreen";
		case 4:
			return "RelatedLinkBlue";
		case 5:
			return "RelatedLinkYellow";
		case 6:
			return "RelatedLinkOrange";
		case 7:
			return "RelatedLinkBrown";
		}

		return "RelatedLink";
	}

	@Override
	public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) {

		// The same button renders every row, so the style is reset before this row's colour is
		// applied.
		setUIID(LINK_STYLE);
		Hashtable entry = (Hashtable) value;
		setText((String) entry.get("line1"));

		if (entry.get("color") != null) {
			// The color entry must be a numeric string; otherwise Integer.parseInt throws
			// NumberFormatException.
			setUIID(getUIID(Integer.parseInt(((String) entry.get("color")).toString())));
		}

		return (Component) this;
	}

	@Override
	public Component getListFocusComponent(List list) {
		focus.setUIID("BlackDialogNoBorder");
		return focus;
	}

}
