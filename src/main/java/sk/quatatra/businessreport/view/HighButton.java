/*
 * Button whose preferred height is one and a half times the default, with the width unchanged.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.geom.Dimension;

public class HighButton extends Button{
	
	public HighButton(String text) {
		super(text);
	}
	
	@Override
	protected Dimension calcPreferredSize() {
		Dimension p = super.calcPreferredSize();
		if (p == null)
			return null;
		// Integer division: height 41 becomes 41 + 20 = 61.
		return new Dimension(p.getWidth(), p.getHeight() + p.getHeight()/2);
	}
	
}
