/*
 * A DrawComponent with no background, sized at construction to the parent's width and a height of
 * width/2.5; for example, width 400 gives 400x160.
 */
package sk.quatatra.businessreport.sign;

import com.codename1.ui.Component;
import com.codename1.ui.geom.Dimension;

public class SignComponent extends DrawComponent {
	
	SignComponent(Component parent) {
		super(parent, null);
		
		Dimension d = this.getPrefferedDimension(parent);
		this.setSize(d);
	}
	
	@Override
	protected Dimension getPrefferedDimension(Component parent) {
		int h = parent.getWidth();
		h = Math.round(h / 2.5f);
		int w = parent.getWidth();
		
		return new Dimension(w, h);
	}
}
