// Stand-in for the cn1lib net.informaticalibera.cn1.nativelogreader: the platform's native log, read through
// NativeLogsReader where the port has one.
package net.informaticalibera.cn1.nativelogreader;

import com.codename1.system.NativeLookup;

public class NativeLogs {

	private static NativeLogsReader reader;

	/**
	 * Starts a fresh native log for this run.
	 */
	public static void initNativeLogs() {
		reader = NativeLookup.create(NativeLogsReader.class);
		if (reader != null && reader.isSupported()) {
			reader.clearAndRestartLog();
		}
	}

	/**
	 * Returns the native log since initNativeLogs, or an empty string on ports without one (such as
	 * the desktop). The CN1 log is not repeated here: callers add Log.getLogContent() themselves.
	 */
	public static String getNativeLogs() {
		if (reader != null && reader.isSupported()) {
			return reader.readLog();
		}
		return "";
	}
}
