/*
 * Renders every row of a list that holds Hashtable entries by reconfiguring one shared
 * MultiButton. Each call sets four text lines, an image or material-font icon and a line-1 style
 * taken from the entry's keys, then returns the same instance. getListFocusComponent supplies a
 * separate, blank MultiButton for the focus highlight.
 */
package sk.quatatra.businessreport.view;

import com.codename1.components.MultiButton;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.list.ListCellRenderer;

import java.util.Hashtable;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;

public class MultiButtonListCellRenderer extends MultiButton implements ListCellRenderer {

	MultiButton focus = new MultiButton();
	
	/**
	 * Colour codes 2 through 7 select a coloured line-1 UIID; any other code falls back to the
	 * plain "MultiLine1".
	 */
	private static String getUIID(int c) {
		switch(c) {
			case 2:
				return "MultiLine1Red";
			case 3:
				return "MultiLine1Green";
			case 4:
				return "MultiLine1Blue";
			case 5:
				return "MultiLine1Yellow";
			case 6:
				return "MultiLine1Orange";
			case 7:
				return "MultiLine1Brown";
		}
		return "MultiLine1";		
	}
	
	public MultiButtonListCellRenderer() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Component getListCellRendererComponent(List list, Object value, final int index, final boolean isSelected) {
		// A null entry is handled as an empty one, so every line and the icon are cleared.
		Hashtable entry = (Hashtable)value;
        if (entry == null) {
            entry = new Hashtable();
        }
        // The same MultiButton is reused for every row, so each property is reset here to keep
        // values from leaking in from the previous row.
        this.setEmblem(null);
        this.setHorizontalLayout(true);
        this.setTextLine1((String)entry.get("line1"));
        this.setTextLine2((String)entry.get("line2"));
        this.setTextLine3((String)entry.get("line3"));
        this.setTextLine4((String)entry.get("line4"));
        this.setUIIDLine2("Label");
        this.setUIIDLine4(this.getUIIDLine3());
        if (entry.get("icon")!=null) {
        	this.setIconUIID("AvatarNoBorder");
        	this.setIcon(BRMobileBase.getSm().getImage((String) entry.get("icon")));
        } else {
        	this.setIcon(null);
        }
        
        // icon code given as a hex string with a two-character prefix
        if (entry.get("materialicon")!=null)
        {
        	// The icon code drops a two-character prefix and parses the rest as hex, so "0x1F"
        	// gives character 31; this icon replaces any image set above.
        	this.setIcon(AbstractMenu.createMenuMaterialIcon(this, (char) Integer.parseInt(((String) entry.get("materialicon")).substring(2), 16)));
        }
        
        resolveUIID(entry);
        return this;
	}
	
	public Component getListFocusComponent(List list) {
		focus.setTextLine1("");
		focus.setTextLine2("");
		focus.setUIIDLine2("Label");
		focus.setUIID("BlackDialogNoBorder");
    	return focus;
    }
	
	/**
	 * A numeric "color" picks the line-1 UIID; without it, the default UIID is used and optional
	 * numeric colorFg and colorBg values are applied to a child label.
	 */
	public void resolveUIID(final Hashtable<String, Object> entry) {
		if (entry.get("color")!=null) {
			this.setUIIDLine1(getUIID(Integer.parseInt(entry.get("color").toString())));	
		} else {
			this.setUIIDLine1(getUIID(0));
			Label l = (Label) ((Container) this.getComponentAt(0)).getComponentAt(1);
			// Reapplying the label's own UIID reloads its theme style, so colours set while
			// rendering an earlier row do not carry over.
			l.setUIID(l.getUIID());
			if (entry.get("colorFg")!=null)			
				l.getStyle().setFgColor(Integer.parseInt(entry.get("colorFg").toString()));
			if (entry.get("colorBg")!=null)			
				l.getStyle().setBgColor(Integer.parseInt(entry.get("colorBg").toString()));
		}
	}
}
