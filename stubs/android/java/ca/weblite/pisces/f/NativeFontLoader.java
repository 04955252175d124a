// Stand-in for the cn1lib ca.weblite.pisces: the native interface of its Android side, which
// MPMobileStub registers. Nothing in the app looks it up: the pisces stand-in draws with CN1 and
// loads no fonts.
package ca.weblite.pisces.f;

import com.codename1.system.NativeInterface;

public interface NativeFontLoader extends NativeInterface {
}
