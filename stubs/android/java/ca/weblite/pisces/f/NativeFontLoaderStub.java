// Stand-in for the cn1lib ca.weblite.pisces: the Android stub that MPMobileStub registers for
// NativeFontLoader. It has no native side, so it reports itself unsupported.
package ca.weblite.pisces.f;

public class NativeFontLoaderStub implements NativeFontLoader {

	public boolean isSupported() {
		return false;
	}
}
