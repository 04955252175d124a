// Stand-in for the cn1lib net.informaticalibera.cn1.nativelogreader: the native interface a port implements
// to read the platform's own log.
package net.informaticalibera.cn1.nativelogreader;

import com.codename1.system.NativeInterface;

public interface NativeLogsReader extends NativeInterface {
	void clearAndRestartLog();

	String readLog();

	boolean isSupported();
}
