// Stand-in for the cn1lib com.codename1.ext.codescan: there is no camera here, so the user types
// the code the camera would read.
package com.codename1.ext.codescan;

import com.codename1.ui.Command;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.TextField;

public class CodeScanner {

	private static CodeScanner instance;

	public static CodeScanner getInstance() {
		if (instance == null) {
			instance = new CodeScanner();
		}
		return instance;
	}

	public void scanQRCode(ScanResult callback) {
		scan("QR code", "QR_CODE", callback);
	}

	public void scanBarCode(ScanResult callback) {
		scan("Barcode", "CODE_128", callback);
	}

	/**
	 * Like a camera scan, the call returns at once and the result comes later on the EDT. An empty
	 * code, Cancel or back counts as a cancelled scan.
	 */
	private void scan(final String title, final String formatName, final ScanResult callback) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				TextField field = new TextField();
				Command ok = new Command("OK");
				Command picked = Dialog.show(title, field, new Command[] {ok, new Command("Cancel")});
				String code = field.getText();
				if (picked == ok && code.length() > 0) {
					callback.scanCompleted(code, formatName, code.getBytes());
				} else {
					callback.scanCanceled();
				}
			}
		});
	}
}
