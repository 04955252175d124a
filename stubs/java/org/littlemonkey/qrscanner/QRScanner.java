// Stand-in for the cn1lib org.littlemonkey.qrscanner: there is no camera here, so it asks for the
// code the camera would read through the codescan stand-in.
package org.littlemonkey.qrscanner;

import com.codename1.ext.codescan.CodeScanner;
import com.codename1.ext.codescan.ScanResult;

public class QRScanner {

	public static void scanQRCode(ScanResult callback) {
		CodeScanner.getInstance().scanQRCode(callback);
	}

	public static void scanBarCode(ScanResult callback) {
		CodeScanner.getInstance().scanBarCode(callback);
	}
}
