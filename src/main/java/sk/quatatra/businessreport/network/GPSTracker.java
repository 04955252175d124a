/*
 * Takes a one-off GPS fix for the user to confirm and, while activated, records changed positions
 * to storage. Callers run activate, getPosition and deactivate in that order. getPosition calls
 * readPosition, which blocks behind a progress dialog while the fix is taken. It then calls
 * createConfirmation, which reverse-geocodes the fix through Geolocation and shows a modal dialog.
 * The dialog's buttons report the user's choice through the tmpLocation field, which getPosition
 * checks afterwards; every caller shares these fields through the single instance.
 */
package sk.quatatra.businessreport.network;

import com.codename1.components.Progress;
import com.codename1.location.Location;
import com.codename1.location.LocationListener;
import com.codename1.location.LocationManager;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout;

import java.io.IOException;
import java.util.Hashtable;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.Tsflds;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.helper.StorageHelper;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomProgress;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.FieldLabel;

public class GPSTracker {

	/**
	 * Keys of the Hashtable that activate writes to storage under GPS_POSITION; each holds the
	 * matching Location value.
	 */
	private static String ACCURACY = "accuracy";

	private static String DIRECTION = "direction";

	/**
	 * Built once in the static block; with the constructor private, getInstance is the only way to
	 * reach a tracker.
	 */
	private static GPSTracker INSTANCE;

	private static String GPS_POSITION = "GPSPosition";

	private static String LATITUDE = "latitude";

	private static String LONGITUDE = "longitude";

	private static String TIMESTAMP = "timeStamp";

	/**
	 * Reverse-geocoded text for tmpLocation, "-" when nothing was found, and null after the user
	 * backs out of the confirmation.
	 */
	private String address;

	private CustomDialog confirm;

	/**
	 * Progress dialog opened by readPosition; the confirmation buttons, createConfirmation and
	 * deactivate dispose it.
	 */
	private Progress dlg;

	/**
	 * Last fix written to storage; activate compares new fixes against it to skip unchanged
	 * positions.
	 */
	private Location lastLocation;

	private LocationManager locationManager;

	/**
	 * Provider state as last reported to the location listener.
	 */
	private int state;

	/**
	 * Fix awaiting confirmation; null means the read failed or the user cancelled, and getPosition
	 * then returns null.
	 */
	private Location tmpLocation;

	static {
		INSTANCE = new GPSTracker();
	}

	private GPSTracker() {
		locationManager = LocationManager.getLocationManager();
	};

	/**
	 * Shows the confirmation for tmpLocation and returns the command that closed it. The progress
	 * dialog is disposed first so it does not remain behind the confirmation, and a null or blank
	 * geocoding result becomes "-" so the dialog shows a placeholder instead of an empty row.
	 */
	private void createConfirmation() {
		String fsstrt = "";
		if (this.getTmpLocation() != null) {
			Geolocation g = new Geolocation();
			fsstrt = g.reverse(this.getTmpLocation());
		}
		if ((null == fsstrt) || (fsstrt.trim().length() == 0)) {
			fsstrt = "-";
		}				
		if (this.dlg != null) {
			this.dlg.dispose();
		}
		this.setAddress(fsstrt);
		this.setConfirm(this.getConfirmationDialog(fsstrt));
		Command cmd = this.getConfirm().showDialog();
		// 4 is the id of the back command of the confirmation dialog
		if ((cmd != null) && (cmd.getId() == 4)) {
			// Backing out clears both the fix and the address, so getPosition returns null.
			this.confirm.dispose();
			this.setTmpLocation(null);
			this.setAddress(null);
		}
	}

	/**
	 * Builds the confirmation as a six-row, one-column table: address, coordinates, Use, Repeat,
	 * Map and Cancel. Without a location, Use and Map are left out and the address and coordinate
	 * rows show "-", leaving four rows. The dialog is also stored in confirm, so the button
	 * handlers reach it through getConfirm.
	 */
	private CustomDialog getConfirmationDialog(final String fsstrt) {
		String coords = "";
		if (this.getTmpLocation() != null) {
			// Example: latitude 48.15 and longitude 17.11 give "48.15,17.11".
			coords = this.getTmpLocation().getLatitude() + ","
					+ this.getTmpLocation().getLongitude();
		}
		this.setConfirm(new CustomDialog(Tsflds.readFstext(FieldLabel.ACTIVITY_LOCATION), true));
		Container content = new Container(new TableLayout(6, 1));
		content.addComponent(new Label(this.getTmpLocation() == null ? "-" : fsstrt));
		content.addComponent(new Label(this.getTmpLocation() == null ? "-" : coords));

		if (this.getTmpLocation() != null) {
			Button btnUse = new Button(CustomText.get("btnUse"));
			btnUse.setIcon(Utility.createButtonMaterialIconColor(btnUse, AbstractMenu
					.getMenuFontImageChar(821).charValue(),
					16777215));
			btnUse.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					// Use leaves tmpLocation set, which getPosition reads as acceptance.
					GPSTracker.this.dlg.dispose();
					GPSTracker.this.getConfirm().dispose();
				}
			});

			content.addComponent(btnUse);
		}

		Button btnRepeat = new Button(CustomText.get("btnRepeat"));
		btnRepeat.setIcon(Utility.createButtonMaterialIconColor(btnRepeat, AbstractMenu
				.getMenuFontImageChar(843).charValue(),
				16777215));
		btnRepeat.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				// Repeat disposes this dialog, takes a new fix and rebuilds the confirmation; each
				// press nests one more createConfirmation call.
				GPSTracker.this.getConfirm().dispose();
				GPSTracker.this.setTmpLocation(GPSTracker.this.readPosition());
				createConfirmation();
			}
		});

		content.addComponent(btnRepeat);

		if (this.getTmpLocation() != null) {
			Button btnMap = new Button(CustomText.get("btnShowInMap"));
			btnMap.setIcon(Utility.createButtonMaterialIconColor(btnRepeat, AbstractMenu
					.getMenuFontImageChar(837).charValue(), 16777215));
			btnMap.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					// Commas in the number strings become dots, e.g. "48,15" turns into "48.15",
					// before the pair is passed to displayMap as coordinates.
					Geolocation.displayMap((""+getTmpLocation().getLatitude()).replace(',', '.')+","+(""+getTmpLocation().getLongitude()).replace(',', '.'),true,null);
				}
			});

			content.addComponent(btnMap);
		}

		Button btnCancel = new Button(CustomText.get("btnCancelPopis"));
		btnCancel.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu
				.getMenuFontImageChar(810).charValue(), 16777215));
		btnCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				// Cancel clears tmpLocation so getPosition returns null; the address keeps its
				// value.
				GPSTracker.this.dlg.dispose();
				GPSTracker.this.confirm.dispose();
				GPSTracker.this.setTmpLocation(null);
			}
		});
		content.addComponent(btnCancel);
		this.getConfirm().addComponent(content);
		Command backCmd = new Command(CustomText.get("btnCancelPopis"), 4);
		this.getConfirm().setBackCommand(backCmd);
		return this.getConfirm();

	}

	/**
	 * Delay before a fix is read; readPosition treats it as seconds.
	 */
	public static int getGPSInterval() {
		return TsusetExt.getGPSInterval();
	}

	public static GPSTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the tmpLocation
	 */
	private Location getTmpLocation() {
		return this.tmpLocation;
	}

	/**
	 * Clears tmpLocation, shows a modeless progress dialog and runs the wait and the read inside
	 * invokeAndBlock. That call blocks this caller until the Runnable finishes while the UI keeps
	 * painting. With an interval of 5, the loop spins until 5000 ms have passed, then asks the
	 * location manager for the current fix. An IOException is swallowed and leaves tmpLocation
	 * null, so the caller receives null.
	 */
	private Location readPosition() {
		this.setTmpLocation(null);
		this.dlg = new CustomProgress(CustomText.get("GPSRetrieval"), null);
		this.dlg.showModeless();
		Display.getInstance().invokeAndBlock(new Runnable() {

			@Override
			public void run() {
				int gpsIntervalMs = GPSTracker.getGPSInterval();
				long startTime = System.currentTimeMillis();
				// busy-wait for the configured interval (in seconds) before reading the position
				while ((startTime + gpsIntervalMs * 1000) > System.currentTimeMillis()) {
				}
				try {
					GPSTracker.this.setTmpLocation(GPSTracker.this.getLocationManager().getCurrentLocation());
				} catch (IOException e) {}
			}
		});
		return this.getTmpLocation();
	}

	/**
	 * @param tmpLocation
	 *            the tmpLocation to set
	 */
	private void setTmpLocation(final Location tmpLocation) {
		this.tmpLocation = tmpLocation;
	}

	/**
	 * Registers a listener that stores each changed fix. A fix is written only when there is no
	 * previous one or its latitude or longitude differs, so changes in accuracy, direction or
	 * timestamp alone are ignored. Any failure while registering shows an error instead of
	 * propagating.
	 */
	public void activate() {
		try {
			this.locationManager.setLocationListener(new LocationListener() {
				@Override
				public void locationUpdated(final Location location) {
					if ((GPSTracker.this.getLastLocation() == null)
							|| (GPSTracker.this.getLastLocation().getLatitude() != location.getLatitude())
							|| (GPSTracker.this.getLastLocation().getLongitude() != location.getLongitude())) {
						Hashtable positionData = new Hashtable();
						positionData.put(LATITUDE, location.getLatitude());
						positionData.put(LONGITUDE, location.getLongitude());
						positionData.put(ACCURACY, location.getAccuracy());
						positionData.put(DIRECTION, location.getDirection());
						positionData.put(TIMESTAMP, location.getTimeStamp());
						StorageHelper.writeStorageObject(GPS_POSITION, positionData);
						// Set after the write, so the next callback compares against the fix that
						// was last stored.
						GPSTracker.this.setLastLocation(location);
					}
				}

				@Override
				public void providerStateChanged(final int newState) {
					GPSTracker.this.setState(newState);
				}
			});
		} catch (Exception ex) {
			BRMobileBase.showError("Cannot start GPS tracking.");
		}
	}

	/**
	 * Closes a leftover progress dialog and detaches the listener, so no further positions are
	 * stored.
	 */
	public void deactivate() {
		if (this.dlg != null) {
			this.dlg.dispose();
		}
		this.locationManager.setLocationListener(null);
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * @return the confirm
	 */
	public CustomDialog getConfirm() {
		return this.confirm;
	}

	/**
	 * @return the lastLocation
	 */
	public Location getLastLocation() {
		return this.lastLocation;
	}

	/**
	 * @return the locationManager
	 */
	public LocationManager getLocationManager() {
		return this.locationManager;
	}

	/**
	 * Blocks through readPosition and the confirmation dialog, then pairs the confirmed fix with
	 * its address. Returns null when the read failed or the user cancelled or backed out.
	 */
	public LocationExt getPosition() {		
		this.setTmpLocation(this.readPosition());
		createConfirmation();
		if (this.getTmpLocation() != null) {
			return new LocationExt(this.getTmpLocation(), this.getAddress());
		}
		return null;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return this.state;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param confirm
	 *            the confirm to set
	 */
	public void setConfirm(CustomDialog confirm) {
		this.confirm = confirm;
	}

	/**
	 * @param lastLocation
	 *            the lastLocation to set
	 */
	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}

	/**
	 * @param locationManager
	 *            the locationManager to set
	 */
	public void setLocationManager(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

}
