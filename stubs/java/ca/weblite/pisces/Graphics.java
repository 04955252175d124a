// Stand-in for the cn1lib ca.weblite.pisces: an off-screen canvas, drawn through the CN1 Graphics of
// a mutable image.
package ca.weblite.pisces;

import com.codename1.ui.Image;
import com.codename1.ui.Stroke;

public class Graphics {

	private final Image image;
	private final com.codename1.ui.Graphics g;
	private Stroke stroke = new Stroke();

	public Graphics(int width, int height) {
		image = Image.createImage(width, height);
		g = image.getGraphics();
		g.setAntiAliased(true);
	}

	public void setColor(Color color) {
		g.setColor(color.rgb);
	}

	/**
	 * cap and join take the CN1 Stroke constants. Dashes are not drawn.
	 */
	public void setStroke(int lineWidth, int cap, int join, int miterLimit, int[] dash, int dashPhase) {
		stroke = new Stroke(lineWidth, cap, join, miterLimit);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void blit(Image img) {
		g.drawImage(img, 0, 0);
	}

	public void draw(Path path) {
		g.drawShape(path.shape, stroke);
	}

	public Image toImage() {
		return image;
	}
}
