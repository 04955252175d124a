// Stand-in for the cn1lib ca.weblite.pisces: a path of straight segments, kept as a CN1 GeneralPath.
package ca.weblite.pisces;

import com.codename1.ui.geom.GeneralPath;

public class Path {

	final GeneralPath shape = new GeneralPath();

	public void moveTo(double x, double y) {
		shape.moveTo(x, y);
	}

	public void lineTo(double x, double y) {
		shape.lineTo(x, y);
	}
}
