/*
 * Map component that plots companies and addresses as pins on one shared points layer. Addresses
 * with no stored coordinates are geocoded through the OpenStreetMap Nominatim search service. init
 * plots the first 21 company addresses of the IDCOMP view from stored locations and sends lookups
 * for the rest; showInMap does the same for one address, or plots a parsed coordinate string. When
 * a full street, city and country query matches nothing, the lookup retries with city and country
 * only. Tapping a pin opens the detail form of the company whose name matches the pin.
 */
package sk.quatatra.businessreport.view;

import com.codename1.io.ConnectionRequest;
import com.codename1.io.JSONParser;
import com.codename1.io.NetworkManager;
import com.codename1.io.Util;
import com.codename1.maps.Coord;
import com.codename1.maps.MapComponent;
import com.codename1.maps.layers.PointLayer;
import com.codename1.maps.layers.PointsLayer;
import com.codename1.ui.Display;
import com.codename1.ui.Image;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.model.CompanyData;
import sk.quatatra.businessreport.model.IAddress;
import sk.quatatra.businessreport.network.Geolocation;

public class CompInMap extends MapComponent {

	/**
	 * Every request adds q, the free-text address, and format=json to this endpoint.
	 */
	private static final String GEOCODE_URL = "https://nominatim.openstreetmap.org/search";
	
	/**
	 * The single layer that every pin goes to, including pins added later from geocode responses;
	 * zoomToLayers fits the view to it.
	 */
	private PointsLayer pl = new PointsLayer();
	/**
	 * Icon for pins plotted from stored coordinates; pins from geocode responses load their own
	 * copy.
	 */
	private Image img = BRMobileBase.getSm().getImage(AbstractDetail.getIconName("PIN"));

	public CompInMap() {
		super();
		pl.setPointIcon(img);
		pl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The source is the tapped PointLayer. Its name is the label it was created with,
				// which getIdcompByName maps back to a company id.
				Object src = evt.getSource();
				if (src != null)
					new DetailForm(Display.getInstance().getCurrent(),
							TsviewExt.getMobileViewByFormID("IDCOMP"),
							null, TdcompExt.getIdcompByName(((PointLayer) src)
									.getName())).show();
			}
		});
		this.addLayer(pl);
	}

	/**
	 * Joins street, city and country with single spaces, skipping null or blank parts so no stray
	 * separator appears. City and country labels go through Utility.removeNumbers first. Example:
	 * with only the street set, the result is just the street with no trailing space. If every
	 * part is blank, the result is empty.
	 */
	private static String getAddressPartQuery(TdsubsExt address) {
		StringBuilder query = new StringBuilder();
		String gap = "";
		if (address.getFsstrt() != null
				&& address.getFsstrt().trim().length() > 0) {
			query.append(address.getFsstrt());
			gap = " ";
		}
		if (address.getIdcityLabel() != null
				&& address.getIdcityLabel().trim().length() > 0) {
			query.append(gap);
			query.append(Utility.removeNumbers(address.getIdcityLabel()));
			gap = " ";
		}
		if (address.getIdcntsLabel() != null
				&& address.getIdcntsLabel().trim().length() > 0) {
			query.append(gap);
			query.append(Utility.removeNumbers(address.getIdcntsLabel()));
		}
		return query.toString();
	}
	
	/**
	 * Builds the same query as the TdsubsExt overload, for the IAddress values used by the map
	 * display paths.
	 */
	private static String getAddressPartQuery(IAddress address) {
		StringBuilder query = new StringBuilder();
		String gap = "";
		if (address.getFsstrt() != null
				&& address.getFsstrt().trim().length() > 0) {
			query.append(address.getFsstrt());
			gap = " ";
		}
		if (address.getIdcityLabel() != null
				&& address.getIdcityLabel().trim().length() > 0) {
			query.append(gap);
			query.append(Utility.removeNumbers(address.getIdcityLabel()));
			gap = " ";
		}
		if (address.getIdcntsLabel() != null
				&& address.getIdcntsLabel().trim().length() > 0) {
			query.append(gap);
			query.append(Utility.removeNumbers(address.getIdcntsLabel()));
		}
		return query.toString();
	}
	
	/**
	 * City-and-country query used as the fallback when the full address finds nothing; it is empty
	 * when both are blank.
	 */
	private String getCity(IAddress address) {
		StringBuilder query = new StringBuilder();
		String gap = "";
		if (address.getIdcityLabel() != null
				&& address.getIdcityLabel().trim().length() > 0) {
			query.append(Utility.removeNumbers(address.getIdcityLabel()));
			gap = " ";
		}
		if (address.getIdcntsLabel() != null
				&& address.getIdcntsLabel().trim().length() > 0) {
			query.append(gap);
			query.append(Utility.removeNumbers(address.getIdcntsLabel()));
		}
		return query.toString();
	}
	
	/**
	 * Loads company address records for the IDCOMP mobile view, passing null for all three
	 * arguments.
	 */
	private Vector<TdcompExt> getData() {
		TsviewExt view = TsviewExt.getMobileViewByFormID("IDCOMP");
		CompanyData companyData = new CompanyData(view);
		return companyData.getAddressDto(null, null, null);
	}

	/**
	 * Geocodes one address. On a match it saves the coordinates for the company and adds a named
	 * pin to the given layer. An empty result list falls back to resolveLocationByCity. Parse
	 * errors, exceptions and error codes are all ignored, so a failed lookup leaves the address
	 * without a pin.
	 */
	private void resolveLocation(final NetworkManager manager,
			final PointsLayer pl, final IAddress company) {
		try {
			ConnectionRequest connection = new ConnectionRequest() {
				@Override
				protected void readResponse(InputStream inputStream) {
					try {
						byte[] bytes = Util.readInputStream(inputStream);
						ByteArrayInputStream bais = new ByteArrayInputStream(
								bytes);
						JSONParser parser = new JSONParser();
						// Codename One's JSONParser puts a top-level JSON array under the key
						// root, so the Nominatim result list is read from there; only the first
						// match is used.
						Map result = parser.parse(new InputStreamReader(bais, "UTF-8"));
						if (result != null) {
							Vector terms = (Vector) result.get("root");
							if (terms != null) {
								if (terms.size() > 0) {
									// Nominatim returns lat and lon as strings, hence the String
									// cast before parsing.
									double lat = Double.valueOf((String) ((Hashtable) terms
											.get(0)).get("lat"));
									double lon = Double.valueOf((String) ((Hashtable) terms
											.get(0)).get("lon"));
									TdcompExt.saveCompanyLocation(
											company.getId(), lat, lon);
									Coord coord = new Coord(lat, lon);
									Image img = BRMobileBase
											.getSm()
											.getImage(
													AbstractDetail
															.getIconName("PIN"));
									PointLayer myLocation = new PointLayer(
											coord, company.getName(), img);
									myLocation.setDisplayName(true);
									pl.addPoint(myLocation);
								} else
									// no match for the full address, try the city only
									resolveLocationByCity(manager, pl, company);
							}
						}
					} catch (Exception ex) {
					}
				}

				@Override
				protected void handleException(Exception ex) {
				}

				@Override
				protected void handleErrorResponseCode(int code, String message) {
				}
			};
			// An empty query is still sent when every address part is blank.
			String query = getAddressPartQuery(company);
			connection.setPost(false);
			connection.setUrl(GEOCODE_URL);
			connection.addArgument("q", query);
			connection.addArgument("format", "json");
			manager.addToQueueAndWait(connection);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * City-only lookup with no further fallback, so no match here means no pin for the address.
	 */
	private void resolveLocationByCity(final NetworkManager manager,
			final PointsLayer pl, final IAddress company) {
		try {
			ConnectionRequest connection = new ConnectionRequest() {
				@Override
				protected void readResponse(InputStream inputStream) {
					try {
						byte[] bytes = Util.readInputStream(inputStream);
						ByteArrayInputStream bais = new ByteArrayInputStream(
								bytes);
						JSONParser parser = new JSONParser();
						Map result = parser.parse(new InputStreamReader(bais, "UTF-8"));
						if (result != null) {
							Vector terms = (Vector) result.get("root");
							if (terms != null) {
								if (terms.size() > 0) {
									double lat = Double.valueOf((String) ((Hashtable) terms
											.get(0)).get("lat"));
									double lon = Double.valueOf((String) ((Hashtable) terms
											.get(0)).get("lon"));
									TdcompExt.saveCompanyLocation(
											company.getId(), lat, lon);
									Coord coord = new Coord(lat, lon);
									Image img = BRMobileBase
											.getSm()
											.getImage(
													AbstractDetail
															.getIconName("PIN"));
									PointLayer myLocation = new PointLayer(
											coord, company.getName(), img);
									myLocation.setDisplayName(true);
									pl.addPoint(myLocation);
								}
							}
						}
					} catch (Exception ex) {
					}
				}

				@Override
				protected void handleException(Exception ex) {
				}

				@Override
				protected void handleErrorResponseCode(int code, String message) {
				}
			};
			String query = getCity(company);
			connection.setPost(false);
			connection.setUrl(GEOCODE_URL);
			connection.addArgument("q", query);
			connection.addArgument("format", "json");
			manager.addToQueueAndWait(connection);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Geocodes a TdcompExt or TdsubsExt record in the background, but only when its stored
	 * latitude is null or not above zero. readResponse only parses into lat and lon. postResponse
	 * then saves them and marks the view changed, but only when lat is nonzero, so a miss or a
	 * parse failure leaves both untouched. For any other IPersistence type the query stays null
	 * and nothing is saved.
	 */
	public static void saveLocation(final IPersistence company, final TsviewExt view) {
		if (company instanceof TdcompExt) {
			if (((TdcompExt)company).getFnlati() != null && ((TdcompExt)company).getFnlati() > 0.0) {
				return;
			}
		} else if (company instanceof TdsubsExt) {
			if (((TdsubsExt)company).getFnlati() != null && ((TdsubsExt)company).getFnlati() > 0.0) {
				return;
			}
		}
		try {
			ConnectionRequest connection = new ConnectionRequest() {
				
				// Results for this one request; 0.0 means nothing was found.
				private double lat=0.0;
				private double lon=0.0;
				
				@Override
				protected void postResponse() {
					super.postResponse();
					if (company instanceof TdcompExt && lat != 0.0) {
						TdcompExt.saveLatLon(company, lat, lon);
						view.setChanged(true);
					} else if (company instanceof TdsubsExt && lat != 0.0) {
						TdsubsExt.saveLatLon(company, lat, lon);
						view.setChanged(true);
					}
				}

				@Override
				protected void readResponse(InputStream inputStream) {
					try {
						byte[] bytes = Util.readInputStream(inputStream);
						ByteArrayInputStream bais = new ByteArrayInputStream(
								bytes);
						JSONParser parser = new JSONParser();
						Map result = parser.parse(new InputStreamReader(bais, "UTF-8"));
						if (result != null) {
							Vector terms = (Vector) result.get("root");
							if (terms != null) {
								if (terms.size() > 0) {
									lat = Double.valueOf((String) ((Hashtable) terms
											.get(0)).get("lat"));
									lon = Double.valueOf((String) ((Hashtable) terms
											.get(0)).get("lon"));
								}
							}
						}
					} catch (Exception ex) {
					}
				}

				@Override
				protected void handleException(Exception ex) {
				}

				@Override
				protected void handleErrorResponseCode(int code, String message) {
				}
			};
			String query = null;
			if (company instanceof TdcompExt)
				query = getAddressPartQuery((TdcompExt)company);
			else if (company instanceof TdsubsExt)
				query = getAddressPartQuery((TdsubsExt)company);
			
			connection.setPost(false);
			connection.setUrl(GEOCODE_URL);
			connection.addArgument("q", query);
			connection.addArgument("format", "json");
			// addToQueue returns at once, unlike addToQueueAndWait on the map paths, so the caller
			// does not wait for the lookup.
			NetworkManager.getInstance().addToQueue(connection);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Stops after 21 companies: counter goes from 0 to 20, and the check breaks when it reaches
	 * 21. Removing the error listener before adding it keeps it from being registered twice across
	 * calls.
	 */
	public void init() {
		Vector<TdcompExt> complField = getData();
		NetworkManager manager = NetworkManager.getInstance();
		manager.removeErrorListener(Geolocation.NETWORK_ERROR_LISTENER);
		manager.addErrorListener(Geolocation.NETWORK_ERROR_LISTENER);
		int counter = 0;
		for (TdcompExt company : complField) {
			if (counter > 20)
				break;
			// Companies that already have a stored location are plotted at once with no network
			// request.
			Coord coord = TdcompExt.getCompanyLocation(company.getIdcomp());
			if (coord != null) {
				PointLayer myLocation = new PointLayer(coord,
						company.getFsncom(), img);
				myLocation.setDisplayName(true);
				pl.addPoint(myLocation);
			} else
				resolveLocation(manager, pl, company);
			counter++;
		}
		manager.start();
		try {
			// A RuntimeException from zoomToLayers is ignored, so the map still shows with its
			// current view.
			this.zoomToLayers();
		} catch (RuntimeException ex) {
		}
	}

	/**
	 * Plots a pin labelled with the raw string, placed where Geolocation parses it. A string that
	 * cannot be parsed adds no pin, but the zoom still runs.
	 */
	public void showInMap(String wktString) {
		Coord coord = Geolocation.createCoordFromLatLonString(wktString);
		if (coord != null) {
			Image img = BRMobileBase.getSm().getImage(
					AbstractDetail.getIconName("PIN"));
			PointLayer myLocation = new PointLayer(coord, wktString, img);
			myLocation.setDisplayName(true);
			pl.addPoint(myLocation);
		}
		try {
			this.zoomToLayers();
		} catch (RuntimeException ex) {
		}
	}
	
	/**
	 * Plots one address from its stored location if it has one, or else from a geocode lookup with
	 * the city fallback.
	 */
	public void showInMap(IAddress company) {
		NetworkManager manager = NetworkManager.getInstance();
		manager.removeErrorListener(Geolocation.NETWORK_ERROR_LISTENER);
		manager.addErrorListener(Geolocation.NETWORK_ERROR_LISTENER);
		Coord coord = company.getLocation();
		if (coord != null) {
			PointLayer myLocation = new PointLayer(coord,
					company.getName(), img);
			myLocation.setDisplayName(true);
			pl.addPoint(myLocation);
		} else
			resolveLocation(manager, pl, company);
		manager.start();
		try {
			this.zoomToLayers();
		} catch (RuntimeException ex) {
		}
	}
	
	
}
