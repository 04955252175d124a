/*
 * Renders one list row as a container whose children are named "Label" and, in checkbox mode,
 * "CheckBox", so a GenericListCellRenderer can fill them from row hashtables. resolveUIID then
 * colours the label part for each row.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.BorderLayout;

import java.util.Hashtable;

public class MultiSelectRenderer extends Container {
	private Component cmp;

	public MultiSelectRenderer() {
		this(false);
	}

	public MultiSelectRenderer(boolean pSelectOnClick) {
		setLayout(new BorderLayout());
		// Without select-on-click the check box is the lead component, so a tap anywhere on the
		// row toggles it. With select-on-click a button styled as a label leads, and the row has
		// no check box.
		if (!pSelectOnClick) {
			Label vLabel = new Label();
			vLabel.setName("Label");
			addComponent(BorderLayout.WEST, vLabel);
			CheckBox vCheck = new CheckBox();
			vCheck.setName("CheckBox");
			vCheck.setText("");
			vCheck.setLabelForComponent(vLabel);
			addComponent(BorderLayout.EAST, vCheck);
			setLeadComponent(vCheck);
			cmp = vLabel;
		} else {
			Button vLabel = new Button();
			vLabel.setName("Label");
			vLabel.setUIID("Label");
			addComponent(BorderLayout.WEST, vLabel);
			setLeadComponent(vLabel);
			cmp = vLabel;
		}
	}

	/**
	 * Values outside 2 to 7 fall back to "Label"; for example 3 gives "LabelGreen".
	 */
	private String getUIID(int pColor) {
		String vUiid = "Label";
		switch (pColor) {
		case 2:
			vUiid = "LabelRed";
			break;
		case 3:
			vUiid = "LabelGreen";
			break;
		case 4:
			vUiid = "LabelBlue";
			break;
		case 5:
			vUiid = "LabelYellow";
			break;
		case 6:
			vUiid = "LabelOrange";
			break;
		case 7:
			vUiid = "LabelBrown";
			break;
		}
		return vUiid;
	}

	public Component getCmp() {
		return cmp;
	}

	/**
	 * A "Color" entry takes precedence and sets a UIID; otherwise ColorFg and ColorBg are parsed
	 * as integers into the style. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void resolveUIID(Hashtable<String, Object> pRend) {
		if (pRend.get("Color") != null) {
			String vColorNo = pRend.get("Color").toString();
			String vUiid = getUIID(Integer.parseInt(vColorNo));
			cmp.setUIID(vUiid);
		} else {
			if (pRend.get("ColorFg") != null) {
				String vColorNo = pRend.get("ColorFg").toString();
				cmp.getStyle().setFgColor(Integer.parseInt(vColorNo));
			}
			if (pRend.get("ColorBg") != null) {
				String vColorNo = pRend.get("ColorBg").toString();
				cmp.getStyle().setBgColor(Integer.parseInt(vColorNo));
			}
		}
	}
}
