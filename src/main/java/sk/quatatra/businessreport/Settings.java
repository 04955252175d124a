/*
 * Keeps the app's connection and login settings and moves them between device storage, the
 * settings form and scanned QR codes. An instance holds one set of values: the no-argument
 * constructor loads them from the stored settings Hashtable, fillForm copies them into the form,
 * and save merges them back into storage. The static methods read and clear the "initialized"
 * flag, write a fixed demo profile, and fill the form's server, port, service and SSL controls
 * from a QR string. That string is either typed into a dialog or returned by one of two camera
 * scanners. Every write of the settings Hashtable also stores "true" under the initialized key.
 */
package sk.quatatra.businessreport;

import com.codename1.ext.codescan.CodeScanner;
import com.codename1.ext.codescan.ScanResult;
import com.codename1.io.Log;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.littlemonkey.qrscanner.QRScanner;

import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsuusr;
import sk.quatatra.businessreport.data.dto.TsuusrExt;
import sk.quatatra.businessreport.events.EnterPressedListener;
import sk.quatatra.businessreport.helper.StorageHelper;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.ETextField;

import userclasses.IStateMachine;

public class Settings {
	
	/**
	 * Keys of the Hashtable kept under StorageHelper.STORAGE_OBJECT_SETTINGS; the constructor,
	 * save and setDemo all use these same names.
	 */
	public static String PARAM_SERVER = "server";
	public static String PARAM_PORT = "port";
	public static String PARAM_USER = "user";
	public static String PARAM_PASSWORDHASH = "passwordHash";
	public static String PARAM_USER_FULLNAME = "userFullName";
	public static String PARAM_MODE = "mode";
	public static String PARAM_SERVICE = "service";
	public static String PARAM_SSL = "ssl";

	/**
	 * Values stored under PARAM_MODE; save always writes MODE_ACTIVATED and setDemo writes
	 * MODE_DEMO.
	 */
	public static String MODE_ACTIVATED = "activated";
	public static String MODE_DEMO = "demo";
	
	public static String MENU_SETTINGS_TITLE = "menu.settings.title";
	public static String MENU_SETTINGS_DESC = "menu.settings.description";

	
	private String server;
	private String port;
	private String user;
	private String passwordHash;
	private String userFullName;
	private String mode;
	private String service;
	/**
	 * Kept as the text "true" or "false"; fillForm turns it back into a boolean with
	 * Boolean.parseBoolean, so null or any other text clears the checkbox.
	 */
	private String ssl;
	
	
	/**
	 * Instantiates a new settings from the stored settings, if any.
	 */
	
	public Settings () {
		// If nothing has been stored yet, every field stays null, and fillForm then leaves the
		// form's text fields untouched.
		Hashtable hashtable = (Hashtable)StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SETTINGS);
		
		if(hashtable != null) {
			server = (String)hashtable.get(PARAM_SERVER);
			port = (String)hashtable.get(PARAM_PORT);
			user = (String)hashtable.get(PARAM_USER);
			passwordHash = (String)hashtable.get(PARAM_PASSWORDHASH);
			userFullName = (String)hashtable.get(PARAM_USER_FULLNAME);
			mode = (String)hashtable.get(PARAM_MODE);
			service = (String)hashtable.get(PARAM_SERVICE);
			ssl = (String)hashtable.get(PARAM_SSL);
		}
	}
	
	/**
	 * Instantiates a new settings in activated mode.
	 * @param _server the _server
	 * @param _port the _port
	 * @param _service the _service
	 * @param _user the _user
	 * @param _passwordHash the _password hash
	 * @param _useSsl whether SSL is used
	 */
	
	public Settings (String _server, String _port, String _service, String _user, String _passwordHash, boolean _useSsl) throws IOException {
			// userFullName is left null here, so a later save looks the full name up from the user
			// record.
			server = _server;
			port = _port;
			user = _user;
			passwordHash = _passwordHash;
			mode = MODE_ACTIVATED;
			service = _service;
			ssl = String.valueOf(_useSsl);
	}
	
	/**
	 * Searches depth first in child order and returns the first component whose name matches, or
	 * null if none does. A matching container is returned as it is, without searching its
	 * children.
	 */
	private static Component findByName(Container container, String name) {
		int total = container.getComponentCount();
		
		for (int i = 0; i < total; i++) {
			Component component = container.getComponentAt(i);
			
			if ( (component.getName() != null) && (component.getName().equals(name)) ) {
				return component;
			} else if (component instanceof Container) {
				Component result = findByName ( (Container) component, name );
				
				if (result != null) {
					return result;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Checks if is initialized.
	 *
	 * @return true, if is initialized
	 */
	
	public static boolean isInitialized () {
		String initialized = (String)StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_INITIALIZED);
		
		if (initialized != null) {	
			// The match ignores case, so a stored "TRUE" also counts; any other text counts as not
			// initialized.
			return ("true".equalsIgnoreCase(initialized));
		} else {
			return false;
		}
	}
	
	/**
	 * Checks if is settings.
	 *
	 * @return true, if is settings
	 */
	public static boolean isSettings () {
		
		// Only checks that a settings object exists. Its contents are not checked, and
		// setUninitialized does not remove it, so this can be true while isInitialized is false.
		Object settingsObject = StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SETTINGS);
		
		if (settingsObject != null) {	
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Parses the qr code.
	 *
	 * @param _qr the _qr
	 * @return the hash map
	 */
	
	private static HashMap<String,String> parseQRCode ( String _qr ) {
		// Splits on "|" and then splits each token at its first colon, so "server:a:b" gives key
		// "server" and value "a:b". Tokens without a colon are skipped, and a repeated key keeps
		// its last value. For example, "server:host|port:8080|ssl:y" gives {server=host,
		// port=8080, ssl=y}.
		List<String> parsed = StringUtil.tokenize(_qr, "|");
		HashMap<String,String>	decoded = new HashMap<String,String>();
				
		for ( String s : parsed ) {
			if (s.contains(":")) {
				final int separator = s.indexOf(':');
				decoded.put(s.substring(0, separator), s.substring(separator + 1));
			}
		}
				
		return decoded;
		
	}
	
	/**
	 * Process settings qr code scanned by bar code reader.
	 * Fills data in settings form to allow activate
	 *
	 * @param form the settings form
	 * @param stateMachine the state machine
	 */
	
	public static void processSettingsFromBarCodeReader ( final Container form,  final IStateMachine stateMachine ) {
		
		// Shows a dialog with one text field, where a hardware reader can type the QR contents.
		// The contents are applied either when Enter is pressed in the field or when OK is chosen.
		final CustomDialog dialog = new CustomDialog(CustomText.get("FormServerSettings"));

		final ETextField field = new ETextField();
		field.setEnterPressedListener(new EnterPressedListener() {	
			@Override
			public void enterPressed() {
				// The pressed flag lets only the first Enter event dispose the dialog and apply
				// the code; later Enter events return at once.
				if (field.isPressed()) {
					return;
				}
				
				field.setPressed(true);
				
				dialog.dispose();
				processSettingsQrCode(field.getText(), form, stateMachine);				
			}
		});
		
		dialog.getContentPane().addComponent(field);
					
		Command okButton = new Command(CustomText.get("btnOKPopis"));
		Command cancelButton = new Command(CustomText.get("btnCancelPopis"));
		
		dialog.placeButtonCommands(new Command[] {okButton, cancelButton});
		dialog.setBackCommand(cancelButton);

		dialog.addShowListener(new ActionListener<ActionEvent>() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				// callSerially runs the native editor later on the EDT, after the show event has
				// been handled, so the field opens for typing as soon as the dialog appears.
				Display.getInstance().callSerially(new Runnable() {
					@Override public void run() {
						Display.getInstance().editString(field, field.getMaxSize(), field.getConstraint(), field.getText());
					}
				});
			}
		});
		
		// showDialog returns the command the user picked; Cancel, or Back (which is mapped to
		// Cancel), returns cancelButton and leaves the form unchanged.
		if (dialog.showDialog() == okButton) {
			
			processSettingsQrCode(field.getText(), form, stateMachine);
		}	
	}
	
	public static void processSettingsFromQrCodeCamera(final Container form,  final IStateMachine stateMachine) {
		// TsusetExt.isQrCodeApp() picks which scanner runs. Both callbacks send the scanned text
		// to processSettingsQrCode, and errors and cancels do nothing.
		if (TsusetExt.isQrCodeApp()) {
			CodeScanner.getInstance().scanQRCode(new ScanResult(){
				public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
					processSettingsQrCode(contents, form, stateMachine);
				}

				public void scanError(int errorCode, String message) {
					
				}

				public void scanCanceled() {
					
				}
			});
		} else {
			QRScanner.scanQRCode(new ScanResult(){
				public void scanCompleted(String contents, String formatName, byte[] rawBytes) {
					processSettingsQrCode(contents, form, stateMachine);
				}

				public void scanError(int errorCode, String message) {

				}

				public void scanCanceled() {

				}
			});
		}
	}
	
	private static void processSettingsQrCode (final String qrCode,  final Container container, final IStateMachine machine ) {
		
		// Expected format: key:value pairs separated by "|"
		if (!qrCode.contains("|")) return;

		// The fields are found by component name in the given container, so these names must match
		// the names used in the form.
		final TextField textFieldServer = (TextField)findByName(container,"TextFieldServer");
		final TextField textFieldPort = (TextField)findByName(container,"TextFieldPort");
		final TextField textFieldService = (TextField)findByName(container,"TextFieldService");

		// The SSL checkbox is the component named "CheckBoxSettingsCreateDB", the same one
		// fillForm gets through findCheckBoxSettingsCreateDB.
		final CheckBox checkBoxSSL = (CheckBox)findByName(container,"CheckBoxSettingsCreateDB");
		
		HashMap<String,String>	decoded = parseQRCode(qrCode);
		
		// A key missing from the code gives null from decoded.get, and that null is passed to
		// setText as it is.
		textFieldServer.setText(decoded.get("server"));
		textFieldPort.setText(decoded.get("port"));
		textFieldService.setText(decoded.get("service"));
		// SSL is on only when the "ssl" value is "y" in any case; if the value is missing or
		// anything else, the box is cleared.
		checkBoxSSL.setSelected(decoded.get("ssl") != null && decoded.get("ssl").equalsIgnoreCase("y"));
	}
	
	public static void setDemo () {
		
		// Fixed demo profile; writing it through writeStorageObjectSettings also marks the app as
		// initialized.
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
        
        hashtable.put(PARAM_SERVER, "demo.com");
        hashtable.put(PARAM_PORT, "8080");
        hashtable.put(PARAM_USER, "demo");
        hashtable.put(PARAM_PASSWORDHASH, "demo");
        hashtable.put(PARAM_MODE, MODE_DEMO);
        hashtable.put(PARAM_USER_FULLNAME, "Demo");
        hashtable.put(PARAM_SERVICE, "brrest");
        hashtable.put(PARAM_SSL, "false");
        
        writeStorageObjectSettings(hashtable);
	}
	
	/**
	 * Sets the uninitialized.
	 */
	public static void setUninitialized () {
		
		// Only the initialized flag is removed; the stored settings Hashtable stays, and the
		// constructor and save still read it.
		StorageHelper.deleteStorageObject(StorageHelper.STORAGE_OBJECT_INITIALIZED);
	}
	
	/**
	 * Write storage object hashtable.
	 *
	 * @param hashtable the hashtable
	 */
	private static void writeStorageObjectSettings (Hashtable<String, String> hashtable) {
		
		// Both objects are written together, so any stored settings also set the initialized flag
		// that isInitialized reads.
		StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SETTINGS, hashtable);
		StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_INITIALIZED, "true");
		
	}
	
	
	/**
	 * Fill settings form.
	 *
	 * @param form the form
	 * @param stateMachine the state machine
	 */
	public void fillForm (Container form, IStateMachine stateMachine) {

		CheckBox checkBoxSave = stateMachine.findCheckBoxSettingsSave(form);
		Utility.setCheckboxCustomStyle(checkBoxSave);

		CheckBox checkBoxSSL = stateMachine.findCheckBoxSettingsCreateDB(form);
		Utility.setCheckboxCustomStyle(checkBoxSSL);

		// In demo mode only the checkbox styling above is applied; fields, SSL state and device id
		// stay as they are.
		if(!BRMobileBase.isDemo()) {
			// With a stored password hash, all fields are filled (the hash goes into the password
			// field) and "save" is ticked. Without one, only server, port, user and service are
			// filled. If server, port or user is null, no text field is set.
			if(server != null && port != null && user != null && passwordHash != null) {
				stateMachine.findTextFieldServer(form).setText(server);
				stateMachine.findTextFieldPort(form).setText(port);
				stateMachine.findTextFieldUser(form).setText(user);
				stateMachine.findTextFieldPassword(form).setText(passwordHash);
				stateMachine.findTextFieldService(form).setText(service);
				checkBoxSave.setSelected(true);
			}
			else if(server != null && port != null && user != null) {
				stateMachine.findTextFieldServer(form).setText(server);
				stateMachine.findTextFieldPort(form).setText(port);
				stateMachine.findTextFieldUser(form).setText(user);
				stateMachine.findTextFieldService(form).setText(service);
			}

			if(BRMobileBase.isInitialized()) {
				stateMachine.findLabelSSL(form).setText(CustomText.get("lblSSL"));
			}
			stateMachine.findLabelSSL(form).setEnabled(true);
			checkBoxSSL.setEnabled(true);
			checkBoxSSL.setSelected(Boolean.parseBoolean(ssl));

			String deviceId = Utility.getDeviceId();
			ResourceBundle resourceBundle = BRMobileBase.getResourceBundle();
			// A null or blank device id is replaced by the localized "dialog.deviceid.message"
			// text, so the field never shows an empty id.
			String deviceId2 = deviceId == null || deviceId.trim().length() == 0 ? resourceBundle.getString("dialog.deviceid.message") : deviceId;
			stateMachine.findTextFieldDeviceId(form).setText(deviceId2);
		}
	}
	
	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}
	
	/**
	 * Gets the password hash.
	 *
	 * @return the passwordHash
	 */
	public String getPasswordHash() {
		return passwordHash;
	}
	
	/**
	 * Gets the port.
	 *
	 * @return the port
	 */
	public String getPort() {
		return port;
	}
	
	/**
	 * Gets the server.
	 *
	 * @return the server
	 */
	public String getServer() {
		return server;
	}
	
	/**
	 * Gets the service.
	 *
	 * @return the service
	 */
	public String getService() {
		return service;
	}
	
	/**
	 * Gets the ssl.
	 *
	 * @return the ssl
	 */
	public String getSsl() {
		return ssl;
	}
	
	/**
	 * Gets the user.
	 *
	 * @return the user
	 */
	public String getUser() {
		return user;
	}
	
	/**
	 * Gets the user full name.
	 *
	 * @return the userFullName
	 */
	public String getUserFullName() {
		return userFullName;
	}
	
	
	/**
	 * Merges into the Hashtable already stored, so keys this method does not set are kept. When
	 * _saveUser is true the password hash is stored, when false it is removed, and when null the
	 * stored entry is left as it was.
	 */
	public void save (Boolean _saveUser) {
		
		Hashtable hashtable = (Hashtable)StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SETTINGS);
		
		if(hashtable == null) {
			hashtable = new Hashtable<String, String>();
		}
        
        hashtable.put(PARAM_SERVER, server);
        hashtable.put(PARAM_PORT, port);
        hashtable.put(PARAM_USER, user);

        if(_saveUser != null) {
	        if(_saveUser) {
	        	hashtable.put(PARAM_PASSWORDHASH, passwordHash);
	        }
	        else {
	        	hashtable.remove(PARAM_PASSWORDHASH);
	        }
        }
        
        // A null full name is not written, so any full name already in the Hashtable is kept.
        if(userFullName != null) {
        	hashtable.put(PARAM_USER_FULLNAME, userFullName);
        }
    
        // The stored mode is always MODE_ACTIVATED, whatever this instance's mode field holds.
        hashtable.put(PARAM_MODE, Settings.MODE_ACTIVATED);
        hashtable.put(PARAM_SERVICE, service);
        hashtable.put(PARAM_SSL, ssl);
        
        writeStorageObjectSettings(hashtable);
        
        // The cached database instance is removed after the new settings are written.
        DatabaseHelper.removeDatabaseInstance();
 
        // When no full name was set, it is fetched with TsuusrExt.getTsuusr and the Hashtable is
        // written a second time. If the user is not found, or the fetch throws an IOException,
        // which is logged, the first write stands.
        if(userFullName == null) {
    		try {
    			Tsuusr appUser = TsuusrExt.getTsuusr(user, false);
    			if(appUser != null) {
    		        hashtable.put(PARAM_USER_FULLNAME, appUser.getFsunam());
    		        writeStorageObjectSettings(hashtable);
    			}
    		} catch (IOException e) {
    			Log.e(e);
    		} 
        }
	}
	
	/**
	 * Sets the mode.
	 *
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	/**
	 * Sets the password hash.
	 *
	 * @param passwordHash the passwordHash to set
	 */
	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}
	
	/**
	 * Sets the port.
	 *
	 * @param port the port to set
	 */
	public void setPort(String port) {
		this.port = port;
	}
	
	/**
	 * Sets the server.
	 *
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}
	
	/**
	 * Sets the service.
	 *
	 * @param service the service to set
	 */
	public void setService(String service) {
		this.service = service;
	}
	
	/**
	 * Sets the ssl.
	 *
	 * @param ssl the ssl to set
	 */
	public void setSsl(String ssl) {
		this.ssl = ssl;
	}
	
	/**
	 * Sets the user.
	 *
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * Sets the user full name.
	 *
	 * @param userFullName the userFullName to set
	 */
	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
}
