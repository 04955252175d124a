package sk.quatatra.businessreport.network;

import com.codename1.location.Location;

/**
 * A position read by GPSTracker together with the address the user confirmed for it.
 */
public class LocationExt {

	private String address;

	private Location location;

	public LocationExt(Location location, String address) {
		this.location = location;
		this.address = address;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * @return the location
	 */
	public Location getLocation() {
		return this.location;
	}

}
