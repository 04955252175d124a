// Stand-in for the cn1lib com.codename1.ext.codescan: the native interface of its Android side,
// which MPMobileStub registers. Nothing in the app looks it up: the codescan stand-in asks the user
// for the code.
package com.codename1.ext.codescan;

import com.codename1.system.NativeInterface;

public interface NativeCodeScanner extends NativeInterface {
}
