package sk.quatatra.businessreport.network;

import com.codename1.io.NetworkEvent;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.ResourceBundle;

/**
 * Handles failed sync responses. It marks the sync as failed and shows a message resolved in this
 * order: exception text, then a bundle entry for the HTTP response code, then the event message
 * text, then the raw key.
 */
public class SyncResponseListener implements ActionListener {

	public static String SYNC_UNKNOWN_HOST = "sync.unknown.host"; 
	public static String SYNC_CONNECTION_REFUSED = "sync.connection.refused"; 
	public static String SYNC_DEVICE_ID_FAILED = "sync.deviceid.failed"; 
	public static String SYNC_CANNOT_EXECUTE = "sync.cannot.execute"; 
	public static String SYNC_CONNECTION_FAILED = "sync.connection.failed"; 
	public static String SYNC_EMPTY_RESPONSE = "sync.empty.reponse"; 	
	public static String SYNC_TIMEOUT = "sync.timeout"; 
	public static String SYNC_UNKNOWN_ERROR = "sync.unknown.error"; 
	
	
	/**
	 * IOS error message. If port is invalid then there error message doesn't have any relation with port
	 * but with server.
	 */
	public static String INVALID_PORT_IOS = "not connect to the server"; 


	/**
	 * Android error message
	 */
	public static String INVALID_PORT_ANDROID = "INVALID_PORT"; 
	public static String CONNECTION_OFFLINE_IOS = "appears to be off"; 	
	public static String CONNECTION_OFFLINE_IOS_2 = "data connection is not"; 	
	
	/**
	 * The markers below are matched as substrings of the lower-cased error text, so they must stay
	 * lower case. INVALID_PORT_ANDROID is lower-cased where it is matched.
	 */
	private static String CONNECTION_REFUSED = "connection refused"; 
	private static String UNKNOWN_HOST = "unknownhostexception"; 
	private static String UNKNOWN_HOST_IOS = "host name could not be found"; 
	private static String UNKNOWN_HOST_IOS_2 = "hostname could not be found"; 	
	private static String AUTHENTICATION_FAILED = "no authentication"; 		
	private static String AUTHENTICATION_FAILED_2 = "authentication challenge is null"; 		
	private static String NETWORK_UNREACHABLE = "unreachable"; 
	private static String CONNECTION_FAILED = "failed to connect to"; 
	private static String TIMEOUT = "connection timed out"; 

	private static SyncResponseListener instance;
	
	/**
	 * Private constructor
	 */
	private SyncResponseListener() {
	}
	

	/**
	 * Singleton pattern
	 * @return Parse response object
	 */
	public static SyncResponseListener getInstance() {
		if (instance == null) {
			instance = new SyncResponseListener();
		}
		return instance;
	}
	
	/**
	 * Method resolve message from action event
	 * 
	 * @param evt Action event 
	 * @return Resolved message
	 */
	public static String resolveMessage(ActionEvent evt) {
		// Marks the event consumed so listeners after this one in the dispatch chain are not
		// notified.
		evt.consume();
		
		ResourceBundle bundle = BRMobileBase.getResourceBundle();
		
		String errMsg = null;
		
		// Every event passed here must be a NetworkEvent, or the cast throws ClassCastException.
		NetworkEvent ioe = (NetworkEvent)evt;
		// An exception takes precedence over the response code. Its toString includes the class
		// name, which is what lets "unknownhostexception" match.
		if(ioe.getError() != null) {
			errMsg = resolveMessage(ioe.getError().toString());
		} else {
			int respCode = ioe.getResponseCode();
			// For example, response code 404 looks up "synchronization.404".
			String key = "synchronization." + respCode;
			// Try resolve by response code
			errMsg = bundle.getString(key);
			
	
			// If cannot find error message by response code
			if(errMsg == null) {
				// Try resolve by message
				String evtMsg = ioe.getMessage();
				errMsg = resolveMessage(evtMsg);
				
				// If cannot be resolved from message then show response code
				if(errMsg == null) {
					// Shows the key itself, such as "synchronization.500", so this branch never
					// ends with null.
					errMsg = key;					
				}
			}			
		}
		
		return errMsg;
	}
	
	/**
	 * Maps raw error text to a bundle message. It returns null for null input and for
	 * connection-failed or timeout texts, which suppresses the dialog. Text matching no marker is
	 * returned unchanged, without a bundle lookup.
	 */
	public static String resolveMessage(String evtMsg) {
		
		ResourceBundle bundle = BRMobileBase.getResourceBundle();
		
		if(evtMsg == null) return null;	
		
	
		String msg = null;

		// Resolved error message from exception
		if(evtMsg.toLowerCase().indexOf(SyncResponseListener.CONNECTION_REFUSED) > -1) {
			msg = SyncResponseListener.SYNC_CONNECTION_REFUSED;
			// No network, no internet etc...
		} else if(evtMsg.toLowerCase().indexOf(SyncResponseListener.NETWORK_UNREACHABLE) > -1) {
			msg = SyncResponseListener.SYNC_CONNECTION_FAILED;			
		} else if(evtMsg.toLowerCase().indexOf(SyncResponseListener.CONNECTION_FAILED) > -1) {
			msg = null;		
		} else if(evtMsg.toLowerCase().indexOf(SyncResponseListener.UNKNOWN_HOST) > -1
				|| evtMsg.toLowerCase().indexOf(SyncResponseListener.UNKNOWN_HOST_IOS) > -1
				|| evtMsg.toLowerCase().indexOf(SyncResponseListener.UNKNOWN_HOST_IOS_2) > -1
				|| evtMsg.toLowerCase().indexOf(SyncResponseListener.CONNECTION_OFFLINE_IOS) > -1
				|| evtMsg.toLowerCase().indexOf(SyncResponseListener.CONNECTION_OFFLINE_IOS_2) > -1			
				|| evtMsg.toLowerCase().indexOf(SyncResponseListener.INVALID_PORT_ANDROID.toLowerCase()) > -1
				|| evtMsg.toLowerCase().indexOf(SyncResponseListener.INVALID_PORT_IOS) > -1
				) {
			msg = SyncResponseListener.SYNC_CONNECTION_FAILED;			
		} else if(evtMsg.toLowerCase().indexOf(SyncResponseListener.AUTHENTICATION_FAILED) > -1
				|| evtMsg.toLowerCase().indexOf(SyncResponseListener.AUTHENTICATION_FAILED_2) > -1
				) {
			// Reuses the response-code key so authentication failures show the same message as
			// HTTP 401.
			msg = "synchronization.401";	
		} else if(evtMsg.toLowerCase().indexOf(SyncResponseListener.TIMEOUT) > -1) {
			msg = null;	
		} else {
			// Unrecognized message is returned as it is
			return evtMsg;
		}
		
		
		if(msg != null) {
			msg = bundle.getString(msg);
		}
		
		return msg;
	}

	/**
	 * Handles failed responses from server and shows the resolved error
	 * 
	 * @param evt Response event object
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Set before resolving, so the failure is recorded even when no message is shown.
		Synchronization.setResponse("KO");
		
		String errMsg = resolveMessage(evt);
		// Null means the error was deliberately suppressed (connection failure or timeout).
		if(errMsg != null) {
			BRMobileBase.showError(errMsg);
		}
	}


}
