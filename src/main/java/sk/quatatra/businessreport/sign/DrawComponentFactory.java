/*
 * Builds the two DrawComponentBase surfaces: a drawing surface over a background image, or a
 * signature pad.
 */
package sk.quatatra.businessreport.sign;

import com.codename1.ui.Component;
import com.codename1.ui.Image;

public class DrawComponentFactory {

	public static DrawComponentBase createDrawComponent(Component parent, Image background) {
		return new DrawComponent(parent, background);
	}
	
	public static DrawComponentBase createSignComponent(Component parent) {
		return new SignComponent(parent);
	}
}
