// Stand-in for the cn1lib com.codename1.ext.codescan: the Android stub that MPMobileStub registers
// for NativeCodeScanner. It has no native side, so it reports itself unsupported.
package com.codename1.ext.codescan;

public class NativeCodeScannerStub implements NativeCodeScanner {

	public boolean isSupported() {
		return false;
	}
}
