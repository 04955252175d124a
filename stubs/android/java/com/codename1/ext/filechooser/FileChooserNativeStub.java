// Stand-in for the cn1lib com.codename1.ext.filechooser: the Android stub that MPMobileStub
// registers for FileChooserNative. It has no native side, so it reports itself unsupported.
package com.codename1.ext.filechooser;

public class FileChooserNativeStub implements FileChooserNative {

	public boolean isSupported() {
		return false;
	}
}
