// Stand-in for the cn1lib com.codename1.ext.filechooser: the native interface of its Android side,
// which MPMobileStub registers. Nothing in the app looks it up: the filechooser stand-in picks
// through the CN1 gallery.
package com.codename1.ext.filechooser;

import com.codename1.system.NativeInterface;

public interface FileChooserNative extends NativeInterface {
}
