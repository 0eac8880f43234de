/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Reverse geocoding over the place list: a point gets the address of the nearest place; one with
 * no place within NEAR_M, out at sea say, gets RESULT_NOT_FOUND. The result reaches the listener
 * later, on the main thread.
 */
public class GeoCoder {
	static final double NEAR_M = 50000;
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		PoiInfo near = PlaceList.nearest(option.location);
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		detail.city = near.city;
		detail.street = near.address;
		boolean found = PlaceList.distance(option.location, near.location) <= NEAR_M;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, found ? detail : null);
		if (!found) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
