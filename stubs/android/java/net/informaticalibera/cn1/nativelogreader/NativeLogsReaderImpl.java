// Stand-in for the cn1lib net.informaticalibera.cn1.nativelogreader: its Android side, created by
// NativeLogsReaderStub. It reads this process's own entries of the Android log through logcat.
package net.informaticalibera.cn1.nativelogreader;

import android.os.Process;

import com.codename1.io.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeLogsReaderImpl {

	public void clearAndRestartLog() {
		logcat("-c");
	}

	/**
	 * The entries written since clearAndRestartLog, or an empty string when logcat can't be run.
	 */
	public String readLog() {
		return logcat("-d", "--pid=" + Process.myPid());
	}

	public boolean isSupported() {
		return true;
	}

	private static String logcat(String... args) {
		String[] command = new String[args.length + 1];
		command[0] = "logcat";
		System.arraycopy(args, 0, command, 1, args.length);
		try {
			java.lang.Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = p.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			p.waitFor();
			return out.toString("UTF-8");
		} catch (IOException | InterruptedException e) {
			Log.e(e);
			return "";
		}
	}
}
