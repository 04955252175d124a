/*
 * Marks the shared Synchronization response as failed ("KO") whenever the event fires, and keeps
 * the message SyncResponseListener resolves from that event for later reading.
 */
package sk.quatatra.businessreport.network;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

public class ExecuteQueryResponseListener implements ActionListener {

	private String errorMessage;

	@Override
	public void actionPerformed(ActionEvent evt) {
		Synchronization.setResponse("KO");
		errorMessage = SyncResponseListener.resolveMessage(evt);
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
