package sk.quatatra.maintplan;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Starts the Codename One desktop port once per test JVM, as the Simulator does, and runs code on
 * its EDT. Needs an X display (xvfb-run).
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static synchronized void initDisplay() throws Exception {
		if (!Display.isInitialized()) {
			// a fresh profile: Storage and databases live under ${user.home}/.cn1
			System.setProperty("user.home", Files.createTempDirectory("cn1home").toString());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Display.init(null);
				}
			});
		}
	}

	/** Runs r on the EDT and waits for it, rethrowing what it threw. */
	public static void onEdt(final Runnable r) {
		final Throwable[] err = new Throwable[1];
		Display.getInstance().callSeriallyAndWait(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (Throwable t) {
					err[0] = t;
				}
			}
		});
		if (err[0] != null) {
			throw new AssertionError(err[0]);
		}
	}

	/** Taps the button later on the EDT, without waiting: it may open a modal dialog. */
	public static void tap(final Button b) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				b.released();
			}
		});
	}

	/** Polls (off the EDT) until the condition holds, failing after the timeout. */
	public static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** The first button under root whose text is text, or null. */
	public static Button button(Container root, String text) {
		return (Button) find(root, Button.class, text);
	}

	/** The first component under root of the type (with the text, when text is given), or null. */
	public static Component find(Container root, Class<?> type, String... text) {
		for (int i = 0; i < root.getComponentCount(); i++) {
			Component c = root.getComponentAt(i);
			if (type.isInstance(c) && (text.length == 0 || (c instanceof Label && text[0].equals(((Label) c).getText())))) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Form current() {
		return Display.getInstance().getCurrent();
	}
}
