// Stand-in for the cn1lib com.codename1.ext.codescan: the callback a scan reports to.
package com.codename1.ext.codescan;

public interface ScanResult {
	public void scanCompleted(String contents, String formatName, byte[] rawBytes);

	public void scanCanceled();

	public void scanError(int errorCode, String message);
}
