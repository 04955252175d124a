/*
 * A freehand drawing surface. Pointer presses and drags append points to the current GeneralPath.
 * Each path has a matching flag in the parallel list drawing: true means pencil, false means
 * eraser. Painting and getImage both fill the background, draw any scaled background image, then
 * stroke the paths in order, so later eraser strokes cover earlier pencil strokes. getImage
 * renders through the pisces library on iOS and through Codename One graphics elsewhere, then
 * crops the result around the non-eraser pixels. setSize must run before rendering, because width
 * and height start at -1.
 */
package sk.quatatra.businessreport.sign;

import ca.weblite.pisces.Color;
import ca.weblite.pisces.Path;

import com.codename1.ui.Component;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.codename1.ui.Stroke;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.geom.GeneralPath;
import com.codename1.ui.geom.PathIterator;

import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.common.Utility;

/**
 * This class creates component which can be digitaly signed.
 * 
 */  
public class DrawComponent extends DrawComponentBase {

	/**
	 * These stay -1 until setSize. calcPreferredSize and getImage use them directly.
	 */
	protected int width = -1;
	protected int height = -1;
	
	/**
	 * path is always the last element of paths, and the pointer handlers extend only this path.
	 */
	private GeneralPath path = new GeneralPath();
	private boolean paint = false;
	private boolean isErasing = false;
	/**
	 * pisces copies of the int colours, used only by the iOS branch of getImage. The colour
	 * setters update both forms together.
	 */
	private Color eraseColor = new Color(255, 255, 255);
	private Color drawColor = new Color(0, 0, 0);
	/**
	 * paths and drawing always have the same length; drawing.get(i) selects pencil or eraser style
	 * for paths.get(i).
	 */
	private List<GeneralPath> paths = new ArrayList<GeneralPath>();
	private List<Boolean> drawing = new ArrayList<Boolean>();
	/**
	 * ERASER_SIZE and PENCIL_SIZE are compile-time constants, so declaring them further down still
	 * yields 12 and 2 here.
	 */
	private int eraserSize = ERASER_SIZE;
	private int pencilSize = PENCIL_SIZE;
	private static final int COLOR_DRAW = 0x000000;
	private static final int COLOR_ERASE = 0xFFFFFF;
	private static final int ERASER_SIZE = 12;
	private static final int PENCIL_SIZE = 2;
	private int eraserColor = COLOR_ERASE;
	private int pencilColor = COLOR_DRAW;
	private Image scaledBackground;
	private Image background = null;
	private boolean changed = false;

	/**
	 * Seeds one pencil path, so a startDraw call before any erasing adds no new path.
	 */
	DrawComponent(Component parent, Image background) {
		setDraggable(false);
		setFocusable(true);
		this.background = background;
		
		paths.add(path);
		drawing.add(!isErasing);
		eraseColor = new Color(eraserColor);
		drawColor = new Color(pencilColor);
	}

	/**
	 * Crops the image to the area containing non-eraser pixels plus padding.
	 */
	private Image processImage(Image image, boolean isPisces) {
		// Finds the bounding box of pixels whose RGB differs from eraserColor, then copies that
		// box plus padding into a new image.
		int[] rgb = image.getRGB();
	    int w = image.getWidth();
	    int h = image.getHeight();

	    int maxX = Integer.MIN_VALUE;
	    int maxY = Integer.MIN_VALUE;
	    int minX = Integer.MAX_VALUE;
	    int minY = Integer.MAX_VALUE;

	    for (int x = 0; x < w; x++) {
	        for (int y = 0; y < h; y++) {
	            int c = image.getWidth() * y + x;
	            // The mask drops alpha, so opaque white 0xFFFFFFFF counts as eraser colour
	            // 0xFFFFFF.
	            boolean currentIsEraser = (rgb[c] & 0x00FFFFFF) == eraserColor;

	            if (!currentIsEraser) {
	                if (x < minX) {
	                    minX = x;
	                }
	                if (y < minY) {
	                    minY = y;
	                }

	                if (x > maxX) {
	                    maxX = x;
	                }
	                if (y > maxY) {
	                    maxY = y;
	                }
	            }
	        }
	    }
		
	    // When no stroke pixel is found, the box collapses to (0,0). After padding this gives an
	    // 11x11 crop from the top-left corner on an image of 100x100.
	    if(minX == Integer.MAX_VALUE) {
	    	maxX = 0;
	    	maxY = 0;
	    	minX = 0;
	    	minY = 0;
	    }
	
	    // The padding is clamped to the image. Example: strokes spanning x 50..80 on a 300-wide
	    // image give a crop from x 40 to 90, which is 51 pixels wide.
	    int padding = 10;

	    minX = Math.max(0, minX - padding);
	    minY = Math.max(0, minY - padding);

	    maxX = Math.min(w - 1, maxX + padding);
	    maxY = Math.min(h - 1, maxY + padding);

	    int width = maxX - minX + 1;
	    int height = maxY - minY + 1;

	    int[] dest = new int[width * height];
	    for (int x = 0; x < width; x++)
	        for (int y = 0; y < height; y++)
	            dest[y * width + x] = rgb[(y + minY) * w + (x + minX)];		
		
	    return Image.createImage(dest, width, height);		
	}
	
	/**
	 * Becomes component erasing line or drawing line
	 * 
	 * @param isErasing True means component will erase line
	 */
	private void setErasing(boolean isErasing) {
		// A new path starts only when the mode actually changes. Repeated calls in the same mode
		// keep extending the current path.
		if (this.isErasing != isErasing) {
			this.isErasing = isErasing;
			path = new GeneralPath();
			paths.add(path);
			drawing.add(!this.isErasing);
		}
	}	
	
	@Override
	protected Dimension calcPreferredSize() {
		return new Dimension(width, height);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public void clear() {
		// Resets the paths to a single empty pencil path. The changed flag and the background
		// image are left as they are.
		paths.clear();
		drawing.clear();
		this.isErasing = false;
		
		path = new GeneralPath();
		paths.add(path);
		drawing.add(!this.isErasing);

		repaint();
	}
	
	@Override
	protected void focusGained() {
		super.focusGained();
	}
	
	@Override
	protected void focusLost() {
		super.focusLost();
	}
	
	public int getEraserColor() {
		return eraserColor;
	}
	
	public int getEraserSize() {
		return eraserSize;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public Image getImage() {
		// Uses the width and height last given to setSize.
		Image result = Image.createImage(width, height);
		boolean isIOS = Utility.isiOS();
		
		if(!isIOS) {
			// Get image graphics
			Graphics gfx = result.getGraphics();
			
			// Draw background image
			if(scaledBackground != null) {
				gfx.drawImage(scaledBackground, 0, 0);			
			}
			
			// Draw all paths
			for (int i = 0; i < paths.size(); i++) {
				GeneralPath path = paths.get(i);
				boolean isDrawing = drawing.get(i);
				
				Stroke stroke = new Stroke((isDrawing ? pencilSize : eraserSize), 0, 1, 1.0f);
				gfx.setColor(isDrawing ? pencilColor : eraserColor);
				gfx.drawShape(path, stroke);
			}		
		} else {
			int iW = width;
			int iH = height;
			
			// Get image graphics
			ca.weblite.pisces.Graphics gfx = new ca.weblite.pisces.Graphics(iW, iH);
			
			// Fill white background
			gfx.setColor(eraseColor);
			gfx.fillRect(0, 0, iW, iH);
			
			if(scaledBackground != null) {
				gfx.blit(scaledBackground);
			}
			
			for (int i = 0; i < paths.size(); i++) {
				GeneralPath path = paths.get(i);
				boolean isDrawing = drawing.get(i);

				PathIterator it = path.getPathIterator();

				Path piscesPath = new Path();

				while (!it.isDone()) {
					// The pointer handlers only add moveTo and lineTo. Any other segment type
					// would become a lineTo to its first two coordinates.
					double[] points = new double[2];

					int param = it.currentSegment(points);

					// 0 is the move-to segment type
					if (param == 0) {
						piscesPath.moveTo(points[0], points[1]);
					} else {
						piscesPath.lineTo(points[0], points[1]);
					}

			        it.next();
			    }

				gfx.setColor(isDrawing ? drawColor : eraseColor);
				gfx.setStroke(isDrawing ? pencilSize : eraserSize, 0, 1, 1, null, 0);

			    gfx.draw(piscesPath);
			}
			
			result = gfx.toImage();
		}

		// The image is always cropped, so its size depends on where the strokes lie, not on the
		// component size.
		return this.processImage(result, isIOS);
	}

	public int getPencilColor() {
		return pencilColor;
	}

	public int getPencilSize() {
		return pencilSize;
	}
	
	/**
	 * Takes the parent's current size; subclasses replace this rule.
	 */
	protected Dimension getPrefferedDimension(Component parent) {
		int h = parent.getHeight();
		int w = parent.getWidth();
		
		return new Dimension(w, h);
	}

	/**
	 * Returns true if the image contains any non-white pixel.
	 */
	public boolean isSigned() {
		// Get image content
		int[] rgb = this.getImage().getRGB();
		
		// For each pixel
		for(int iRgb : rgb) {
			// -1 is opaque white (0xFFFFFFFF). Any other pixel value, including a transparent one,
			// makes the surface count as signed.
			if(iRgb != -1) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public boolean isValueChanged() {
		return changed;
	}

	@Override
	protected void paintBackground(Graphics g) {
		super.paint(g);
		
		// Paths hold component-local points, so the graphics are translated to the component
		// origin. The translation is undone at the end.
		int x = getX() - getScrollX();
		int y = getY() - getScrollY();
		g.translate(x, y);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
			
		if(scaledBackground != null) {
			g.drawImage(scaledBackground, 0, 0);
		}
		
		for (int i = 0; i < paths.size(); i++) {
			GeneralPath path = paths.get(i);
			boolean isDrawing = drawing.get(i);

			Stroke stroke = new Stroke((isDrawing ? pencilSize : eraserSize), 0, 1, 1.0f);
			g.setColor(isDrawing ? pencilColor : eraserColor);
			g.drawShape(path, stroke);
		}	

		g.translate(-x, -y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		// Only extends the path after a pointerPressed on this component has set paint.
		if (paint) {
			// Draw new line
			int a = getAbsoluteX();
			int b = getAbsoluteY();
			
			x = x - a;
			y = y - b;

			path.lineTo(x, y);
			repaint();
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		int a = getAbsoluteX();
		int b = getAbsoluteY();
		
		// Pointer coordinates are absolute, so the component's absolute position is subtracted.
		// Example: a press at (120,300) on a component at (20,200) is stored as (100,100).
		x = x - a;
		y = y - b;
		
		// Adding a line to the same point means a tap without a drag still leaves a segment in the
		// path. changed becomes true here and nothing in this class resets it.
		path.moveTo(x, y);
		path.lineTo(x, y);
		this.paint = true;
		changed = true;
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		paint = false;
	}
	
	/**
	 * Keeps the pisces Color and the int colour in step for both rendering branches.
	 */
	public void setEraserColor(int color) {
		eraseColor = new Color(color);
		eraserColor = color;
	}
	
	public void setEraserSize(int eraserSize) {
		this.eraserSize = eraserSize;
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public void setSize(Dimension d) {
		// updateImage runs before width and height change, so it compares the new size against the
		// old one and rescales only on a change.
		super.setSize(d);
		updateImage(d);
		this.width = d.getWidth();
		this.height = d.getHeight();
	}
	
	public void setPencilColor(int color) {
		drawColor = new Color(color);
		pencilColor = color;
	}

	public void setPencilSize(int pencilSize) {
		this.pencilSize = pencilSize;
	}

	@Override
	public void startDraw() {
		setErasing(false);
	}
	
	@Override
	public void startErase() {
		setErasing(true);
	}

	protected void updateImage(Dimension d) {
		if (background != null) {
			if (scaledBackground == null
					|| width != d.getWidth()
					|| height != d.getHeight()) {

				// A zero width or height skips scaling and keeps any earlier scaled background.
				if (d.getWidth() != 0 && d.getHeight() != 0) {
					scaledBackground = background.scaledSmallerRatio(d.getWidth(), d.getHeight());
				}
			}
		}
	}	
}
