package sk.quatatra.businessreport.sign;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Allows to synchronize code execution and wait for an ActionEvent to be
 * returned.
 * 
 */
public class CallBack implements ActionListener, Runnable {

	/**
	 * Guarded by this object's monitor. run re-checks it in a loop, so a notify before run starts
	 * is not lost and spurious wakeups are ignored.
	 */
	private boolean completed = false;
	
	String url;

	/**
	 * @inheritDoc
	 */
	public synchronized void actionPerformed(ActionEvent event) {
		if (null == event) {
			url = null;
		} else {
			// The event source must be a String, or the cast fails.
			url = (String) event.getSource();
		}
		completed = true;
		notify();
	}
	
	public String getUrl() {
		return url;
	}

	/**
	 * Blocks thread until actionPerformed has been called.
	 */
	public synchronized void run() {
		while (!completed) {
			try {
				wait();
			} catch (InterruptedException ex) {
			}
		}
		return;
	}
}
