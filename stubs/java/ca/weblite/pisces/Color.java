// Stand-in for the cn1lib ca.weblite.pisces: an opaque drawing color.
package ca.weblite.pisces;

public class Color {

	final int rgb;

	public Color(int red, int green, int blue) {
		this(((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff));
	}

	public Color(int rgb) {
		this.rgb = rgb & 0xffffff;
	}
}
