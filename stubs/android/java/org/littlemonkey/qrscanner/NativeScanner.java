// Stand-in for the cn1lib org.littlemonkey.qrscanner: the native interface of its Android side,
// which MPMobileStub registers. Nothing in the app looks it up: the qrscanner stand-in scans
// through the codescan one.
package org.littlemonkey.qrscanner;

import com.codename1.system.NativeInterface;

public interface NativeScanner extends NativeInterface {
}
