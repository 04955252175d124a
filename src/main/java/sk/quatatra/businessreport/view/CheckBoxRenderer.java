/*
 * Builds a row with a large label on the left, an untitled check box on the right and a small
 * label below. The check box is the lead component, so the whole row takes its events and state.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.layouts.BorderLayout;

public class CheckBoxRenderer extends Container{
         	    private Component cmp ;
	
	public CheckBoxRenderer() {
		this(false);
	}
	
	public CheckBoxRenderer(boolean addUIID) {
		setLayout(new BorderLayout());
		com.codename1.ui.Label line1 = new com.codename1.ui.Label();
			// The names line1, line2 and CheckBox let other code find these components by name.
			line1.setName("line1");
			line1.setUIID("LabelLarge");
			addComponent(BorderLayout.WEST, line1);
			com.codename1.ui.CheckBox cb = new com.codename1.ui.CheckBox();
			cb.setName("CheckBox");
			cb.setText("");
			cb.setLabelForComponent(line1);
			addComponent(BorderLayout.EAST, cb);
			setLeadComponent(cb);
			com.codename1.ui.Label line2 = new com.codename1.ui.Label();
			line2.setName("line2");
			line2.setUIID("LabelSmall");
			addComponent(BorderLayout.SOUTH, line2);
			cmp = line1;
		
	}

}
