/*
 * Opens locations in the device's map application, offers navigation from the current GPS fix or
 * from the user's manager's route address, and turns coordinates into an address. The dialogs
 * built by showInMap lead to displayMap, to showDirections or, for company and subsidiary records,
 * to storing the position taken by GPSTracker. Reverse geocoding tries Nominatim first, then the
 * Google Geocoding API. Each lookup queues a request and spins until a network callback replaces
 * the "empty" sentinel in the address field or six seconds pass. Lookups running at the same time
 * on one object would share that field.
 */
package sk.quatatra.businessreport.network;

import com.codename1.io.ConnectionRequest;
import com.codename1.io.JSONParser;
import com.codename1.io.NetworkEvent;
import com.codename1.io.NetworkManager;
import com.codename1.io.Util;
import com.codename1.location.Location;
import com.codename1.maps.Coord;
import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.IAddress;
import sk.quatatra.businessreport.view.CompInMap;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;

public class Geolocation {

	/**
	 * Filled in order with the start and the destination by Utility.stringFormat in
	 * showDirections.
	 */
	private static String MAP_DIRECTIONS_URL = "https://maps.google.com/maps?saddr=%s&daddr=%s";

	/**
	 * The query is appended as given; callers encode address text but not coordinate pairs.
	 */
	private static String MAP_QUERY_URL = "http://maps.google.com/maps?q=";

	/**
	 * Added as an error listener for reverse geocoding in place of SyncResponseListener; it only
	 * prints the network event's error.
	 */
	public static final ActionListener NETWORK_ERROR_LISTENER = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			((NetworkEvent) evt).getError().printStackTrace();
		}
	};

	/**
	 * Handoff between the network callbacks and the waiting reverse methods; volatile so the
	 * spinning caller sees the value a callback writes.
	 */
	private volatile String address;

	/**
	 * Parses "lat,lon" into a Coord. Example: "48,15,17,11" has four parts and gives 48.15 and
	 * 17.11, while "48.15,17.11" has two parts. A single part throws
	 * ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
	 */
	public static Coord createCoordFromLatLonString(String latlonStr) {
		double lat = 0;
		double lon = 0;
		String[] latlon = Utility.split(latlonStr, ",");
		// coordinates written with decimal commas split into four parts
		if (latlon.length == 4) {
			lat = Double.parseDouble(latlon[0] + "." + latlon[1]);
			lon = Double.parseDouble(latlon[2] + "." + latlon[3]);
		} else {
			lat = Double.parseDouble(latlon[0]);
			lon = Double.parseDouble(latlon[1]);
		}
		return new Coord(lat, lon);
	}

	/**
	 * Hands the location to the platform: Android gets a geo: URI and other platforms get a maps
	 * query URL. fromLatLong marks destination as a coordinate pair rather than address text.
	 */
	public static void displayMap(String destination, boolean fromLatLong, IAddress dto) {
		if (Utility.isAndroid()) {
			if (!fromLatLong) {
				Display.getInstance().execute("geo:0,0?q=" + (destination));
			} else {
				String[] latlon = Utility.split(destination, ",");
				// Rejoins a decimal-comma pair, e.g. "48,15,17,11" becomes "48.15,17.11"; other
				// forms pass unchanged.
				if (latlon.length == 4) {
					destination = latlon[0] + "." + latlon[1] + "," + latlon[2] + "."
							+ latlon[3];
				}
				Display.getInstance().execute("geo:" + (destination) + "?q=");
			}
		} else {
			if (!fromLatLong) {
				if (dto != null) {
					// When a record is given, the query is its street plus city label and
					// destination is ignored.
					String geoLink = dto.getFsstrt()+","+dto.getIdcityLabel(); 					
					Display.getInstance().execute(
							MAP_QUERY_URL + Util.encodeUrl(geoLink));					
				} else {
					Display.getInstance().execute(
							MAP_QUERY_URL + Util.encodeUrl(destination));
				}
			} else {
				// Coordinates are appended without URL encoding.
				Display.getInstance().execute(MAP_QUERY_URL + (destination));
			}
		}
	}

	/**
	 * Shows the map form first and loads the destination on a separate thread, so the caller is
	 * not held while the map loads.
	 */
	private static void displayMapComponent(final String destination) {
		Form mapForm = new CustomForm(CustomText.get("btnShowInMap"), Display.getInstance().getCurrent());
		mapForm.setScrollable(false);
		final CompInMap map = new CompInMap();
		mapForm.addComponent(BorderLayout.CENTER, map);
		mapForm.show();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				map.showInMap(destination);
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * Same as the string variant, but the map is positioned from an address record.
	 */
	private static void displayMapComponent(final IAddress addr) {
		Form mapForm = new CustomForm(CustomText.get("btnShowInMap"), Display.getInstance().getCurrent());
		mapForm.setScrollable(false);
		final CompInMap map = new CompInMap();
		mapForm.addComponent(BorderLayout.CENTER, map);
		mapForm.show();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				map.showInMap(addr);
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * @return the address
	 */
	private String getAddress() {
		return this.address;
	}

	/**
	 * Returns "lat,long" with dots for company or subsidiary records that have a positive
	 * latitude, e.g. 48.15 and 17.11 give "48.15,17.11". A null, zero or negative latitude, or any
	 * other record type, gives null.
	 */
	private static String getLatLongStringFromDto(final IPersistence dto) {
		if (dto instanceof TdcompExt) {
			TdcompExt addr = (TdcompExt) dto;
			if ((addr.getFnlati() != null) && (addr.getFnlati() > 0)) {
				String destination = ("" + addr.getFnlati()).replace(',', '.');
				destination += ","+("" + addr.getFnlong()).replace(',', '.');				
				return destination;
			}
		} else if (dto instanceof TdsubsExt) {
			TdsubsExt addr = (TdsubsExt) dto;
			if ((addr.getFnlati() != null) && (addr.getFnlati() > 0)) {
				String destination = ("" + addr.getFnlati()).replace(',', '.');
				destination += ","
						+ ("" + addr.getFnlong()).replace(',', '.');
				return destination;
			}
		}
		return null;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	private void setAddress(String address) {
		// Null becomes "", so the wait loops can call equals without a null check and reverse can
		// test length.
		this.address = address == null ? "" : address;
	}

	/**
	 * Offers navigation to destination starting either from the current GPS fix or from the route
	 * address of the user's manager, then opens the directions URL externally.
	 */
	public static void showDirections(final String destination) {
		final CustomDialog dlg = new CustomDialog(CustomText.get("DlgNavigation"), true);

		Command cmdFromCurrentPos = new Command(
				CustomText.get("btnFromCurrentPosition")) {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				dlg.dispose();
				// activate, getPosition and deactivate run in this order, so the location listener
				// is registered only for the duration of the lookup.
				GPSTracker.getInstance().activate();

				LocationExt locationData = GPSTracker.getInstance()
						.getPosition();

				GPSTracker.getInstance().deactivate();

				if (locationData != null) {
					Location fromLocation = locationData.getLocation();
					// Commas become dots so locales with decimal commas still produce a valid
					// pair; the start is inserted unencoded and the destination is URL-encoded.
					String fromPos = ("" + fromLocation.getLatitude())
							.replace(',', '.');
					fromPos += ","
							+ ("" + fromLocation.getLongitude()).replace(',',
									'.');
					String mapDirUrl = MAP_DIRECTIONS_URL;
					mapDirUrl = Utility.stringFormat(mapDirUrl, new String[] { fromPos,
							Util.encodeUrl(destination) });
					Display.getInstance().execute(mapDirUrl);
				} else {
					BRMobileBase.showError(CustomText
							.get("CannotGetCurrentPosition"));
				}
			}
		};

		Command cmdFromHome = new Command(CustomText.get("btnFromHome")) {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				dlg.dispose();
				// A missing manager id, or a manager without a route address, shows an error and
				// opens nothing.
				String mgrId = TdmngrExt.getMngrForUser(SessionData.getUserId());
				if (mgrId == null) {
					BRMobileBase.showError(CustomText.get("NoManagerId"));
				} else {
					String saddr = TdmngrExt.readIdmngrDto(mgrId).getFsrout();
					if (saddr == null) {
						BRMobileBase.showError(CustomText
								.get("CannotGetHomePosition"));
					} else {
						String mapDirUrl = MAP_DIRECTIONS_URL;
						mapDirUrl = Utility.stringFormat(mapDirUrl,new String[] { Util.encodeUrl(saddr),
								Util.encodeUrl(destination) });
						Display.getInstance().execute(mapDirUrl);
					}
				}
			}
		};

		Command cmdBack = new Command(CustomText.get("btnCancelPopis")) {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				dlg.dispose();
			}
		};

		dlg.placeButtonCommands(new Command[] { cmdFromCurrentPos, cmdFromHome,
				cmdBack });
		// Back behaves like the cancel command.
		dlg.setBackCommand(cmdBack);
		dlg.show();

	}

	public static void showInMap(final String destination,
			final boolean fromLatLong) {
		Geolocation.showInMap(destination,fromLatLong,null);
	}

	/**
	 * Offers to show the destination or directions to it. For company or subsidiary records it
	 * adds a command that stores the current GPS fix on that record.
	 */
	public static void showInMap(final String destination,
			final boolean fromLatLong, final IAddress dto) {

		final CustomDialog dlg = new CustomDialog(
				CustomText.get("DlgMapNavigation"), true);

		Command cmdShowInMap = new Command(CustomText.get("btnShowInMap")) {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				dlg.dispose();
				Geolocation.displayMap(destination, fromLatLong,dto);
			}
		};
		cmdShowInMap.setIcon(Utility.createButtonMaterialIconColor(new Button(),
				AbstractMenu.getMenuFontImageChar(837)
						.charValue(), 16777215));

		Command cmdShowDirections = new Command(
				CustomText.get("btnDirections")) {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				dlg.dispose();
				Geolocation.showDirections(destination);
			}
		};
		cmdShowDirections.setIcon(Utility.createButtonMaterialIconColor(
				new Button(),
				AbstractMenu.getMenuFontImageChar(
						838).charValue(),
				16777215));

		Command cmdEnterPosition = new Command(CustomText.get("btnMyPosition")) {
			@Override
			public void actionPerformed(final ActionEvent evt) {				
				dlg.dispose();
				GPSTracker.getInstance().activate();

				LocationExt locationData = GPSTracker.getInstance()
						.getPosition();

				GPSTracker.getInstance().deactivate();

				// Nothing is saved when the read fails or the user cancels, and other record types
				// are ignored.
				if ((locationData != null) && (locationData.getLocation() != null)) {
					if (dto instanceof TdcompExt) {
						TdcompExt.saveLatLon(
								(TdcompExt) dto,
								locationData.getLocation().getLatitude(),
								locationData.getLocation().getLongitude());
					} else if (dto instanceof TdsubsExt) {
						TdsubsExt.saveLatLon(
								(TdsubsExt) dto,
								locationData.getLocation().getLatitude(),
								locationData.getLocation().getLongitude());
					}
				}
			}
		};
		cmdEnterPosition.setIcon(Utility.createButtonMaterialIconColor(
				new Button(),
				AbstractMenu.getMenuFontImageChar(
						821).charValue(),
				16777215));

		Command cmdCancel = new Command(CustomText.get("btnCancelPopis")) {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				dlg.dispose();
			}
		};
		cmdCancel.setIcon(Utility.createButtonMaterialIconColor(
				new Button(),
				AbstractMenu.getMenuFontImageChar(810)
						.charValue(), 16777215));

		// The position command is offered only for the two record types it can save to.
		if (dto != null
				&& (dto instanceof TdcompExt || dto instanceof TdsubsExt)) {
			dlg.placeButtonCommands(new Command[] { cmdShowInMap,
					cmdShowDirections, cmdEnterPosition, cmdCancel });
		} else {
			dlg.placeButtonCommands(new Command[] { cmdShowInMap,
					cmdShowDirections, cmdCancel });
		}
		dlg.setBackCommand(cmdCancel);
		dlg.show();
	}

	/**
	 * Tries Nominatim first and falls back to Google on an empty result. Neither method returns
	 * null, because setAddress maps null to "" and a timeout turns the sentinel into "", so
	 * calling length here does not fail.
	 */
	public String reverse(final Location position) {
		String adr = reverseOpenStreetMaps(position);
		if(adr.length() == 0) {
			adr = reverseGoogleMaps(position);
		}
		return adr;
		
	}
	
	public String reverseGoogleMaps(final Location position) {
		// Sentinel meaning no answer yet; each callback replaces it, which ends the wait loop
		// below.
		this.setAddress("empty");
		try {
			NetworkManager networkManager = NetworkManager.getInstance();
			networkManager.start();
			
			// Removing before adding keeps NETWORK_ERROR_LISTENER registered just once however
			// many lookups run, and stops SyncResponseListener from receiving these errors.
			networkManager.removeErrorListener(SyncResponseListener
					.getInstance());
			networkManager.removeErrorListener(NETWORK_ERROR_LISTENER);
			networkManager.addErrorListener(NETWORK_ERROR_LISTENER);
			ConnectionRequest connectionRequest = new ConnectionRequest() {
				@Override
				protected void handleErrorResponseCode(int code, String message) {					
					setAddress("");
				}
				@Override
				protected void handleException(Exception exception) {
					setAddress("");
				}
				@Override
				protected void handleIOException(IOException ioEx) {
					setAddress("");
				}				
				@Override
				protected void readResponse(final InputStream input) {
					try {
						byte[] result = Util.readInputStream(input);
						ByteArrayInputStream bis = new ByteArrayInputStream(
								result);
						InputStreamReader isr = new InputStreamReader(bis, "UTF-8");
						JSONParser parser = new JSONParser();
						Map<String, Object> response = parser.parseJSON(isr);
						if(response != null) {
							// Takes formatted_address from the first result; a missing or empty
							// results list throws, and the catch turns that into "".
							List results = (List) response.get("results");
							Map firstRes = (Map) results.get(0);
							String adr = (String) firstRes.get("formatted_address");
							setAddress(adr);
						}
					} catch (Exception ex) {
						setAddress("");
					}
				}
			};
			String key = new String(Base64.decode("QUl6YVN5QzhtLVN5YjhpLXktN2JKVHFITS1fT3duRzR4OUJjNmNj".getBytes()));
			// iOS uses a different key constant from other platforms.
			boolean ios = Utility.isiOS();
			if(ios) {
				key = "QUl6YVN5QkdBNm1ReVZvU21RRmR1U0pvMEpvUXNxa0g5NlFTdGpZ";
				key = new String(Base64.decode(key.getBytes()));
			}
			String url = "https://maps.googleapis.com/maps/api/geocode/json"+
					"?latlng=%s,%s&key=%s";
			// The coordinates are inserted unencoded into the latlng pair, in latitude then
			// longitude order.
			url = Utility.stringFormat(url, new String[] { "" + position.getLatitude(), "" + position.getLongitude(), key });
			connectionRequest.setUrl(url);
			connectionRequest.setPost(false);
			networkManager.addToQueue(connectionRequest);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		
		// wait up to six seconds for the response
		long startTime = System.currentTimeMillis();
		while (this.getAddress().equals("empty")
				&& (System.currentTimeMillis() < startTime + 3000 * 2)) {
		}
		if(getAddress().equals("empty")) {
			this.setAddress("");	
		}
			
		return this.getAddress();
		
	}

	public String reverseOpenStreetMaps(final Location position) {
		// Same request-and-wait pattern as reverseGoogleMaps, but it reads display_name from the
		// top-level JSON object.
		this.setAddress("empty");
		try {
			NetworkManager networkManager = NetworkManager.getInstance();
			networkManager.start();
			
			networkManager.removeErrorListener(SyncResponseListener
					.getInstance());
			networkManager.removeErrorListener(NETWORK_ERROR_LISTENER);
			networkManager.addErrorListener(NETWORK_ERROR_LISTENER);
			ConnectionRequest connectionRequest = new ConnectionRequest() {
				@Override
				protected void handleErrorResponseCode(int code, String message) {					
					setAddress("");
				}
				@Override
				protected void handleException(Exception exception) {
					setAddress("");
				}
				@Override
				protected void handleIOException(IOException ioEx) {
					setAddress("");
				}				
				@Override
				protected void readResponse(final InputStream input) {
					try {
						byte[] result = Util.readInputStream(input);
						ByteArrayInputStream bis = new ByteArrayInputStream(
								result);
						InputStreamReader isr = new InputStreamReader(bis, "UTF-8");
						JSONParser parser = new JSONParser();
						// A missing display_name gives null, which setAddress turns into "".
						Map<String, Object> response = parser.parse(isr);
						if(response != null) {
							String address = (String) response.get("display_name");
							setAddress(address);
						}
					} catch (Exception ex) {
						setAddress("");
					}
				}
			};
			String url = "http://nominatim.openstreetmap.org/reverse?format=json"+ 
			"&lat=%s"+ 
			"&lon=%s"+ 
			"&zoom=18"+ 
			"&addressdetails=0";
			url = Utility.stringFormat(url, new String[] { "" + position.getLatitude(), "" + position.getLongitude() });
			connectionRequest.setUrl(url);
			connectionRequest.setPost(false);
			networkManager.addToQueue(connectionRequest);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		
		// wait up to six seconds for the response
		long startTime = System.currentTimeMillis();
		while (this.getAddress().equals("empty")
				&& (System.currentTimeMillis() < startTime + 3000 * 2)) {
		}
		if(getAddress().equals("empty")) {
			this.setAddress("");	
		}
			
		return this.getAddress();
		
	}
	
}
