// Stand-in for the cn1lib com.codename1.ext.filechooser: picks the file through the CN1 gallery.
package com.codename1.ext.filechooser;

import com.codename1.ui.Display;
import com.codename1.ui.events.ActionListener;
import com.codename1.util.StringUtil;

public class FileChooser {

	public static boolean isAvailable() {
		return Display.getInstance().isGalleryTypeSupported(Display.GALLERY_ALL);
	}

	/**
	 * accept lists extensions and mime types separated by commas. When every mime type is an image
	 * type only images are offered. The listener gets the chosen path as the event source, or a
	 * null source when nothing was chosen.
	 */
	public static void showOpenDialog(String accept, ActionListener callback) {
		int type = Display.GALLERY_IMAGE;
		for (String part : StringUtil.tokenize(accept, ',')) {
			if (part.indexOf('/') > -1 && !part.trim().startsWith("image/")) {
				type = Display.GALLERY_ALL;
			}
		}
		Display.getInstance().openGallery(callback, type);
	}
}
