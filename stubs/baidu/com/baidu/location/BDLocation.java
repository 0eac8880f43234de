/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String street;

	BDLocation(double latitude, double longitude, String city, String street) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.street = street;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	/** The place list has no districts: the address holds it. */
	public String getDistrict() {
		return "";
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		// Always empty here, unlike the SDK, which returns the fix's street number.
		return "";
	}
}
