// Stand-in for the cn1lib org.littlemonkey.qrscanner: the Android stub that MPMobileStub registers
// for NativeScanner. It has no native side, so it reports itself unsupported.
package org.littlemonkey.qrscanner;

public class NativeScannerStub implements NativeScanner {

	public boolean isSupported() {
		return false;
	}
}
