/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** A point's address; with the error RESULT_NOT_FOUND it has no address detail. */
public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng location;
	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
		this.location = location;
		this.addressDetail = addressDetail;
	}

	/** The point asked about. */
	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public String getAddress() {
		return addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber;
	}

	public static class AddressComponent {
		public String city;
		public String district = "";
		public String street;
		public String streetNumber = "";
	}
}
