/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the place list: in a city by keyword, or near a point within a radius. Results reach
 * the listener later, on the main thread, as a remote service's would.
 */
public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : PlaceList.all()) {
			if (p.city.equals(option.city) && matches(p, option.keyword)) {
				found.add(p);
			}
		}
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		deliver(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
		return true;
	}

	/**
	 * Places within the radius, nearest first, that match the keyword either way round; when none
	 * matches, every place within the radius.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> near = new ArrayList<PoiInfo>();
		List<PoiInfo> matching = new ArrayList<PoiInfo>();
		for (PoiInfo p : PlaceList.byDistance(option.location)) {
			if (PlaceList.distance(option.location, p.location) > option.radius) {
				break;
			}
			near.add(p);
			if (matches(p, option.keyword) || (option.keyword != null
					&& (option.keyword.contains(p.name) || option.keyword.contains(p.address)))) {
				matching.add(p);
			}
		}
		deliver(matching.isEmpty() ? near : matching);
		return true;
	}

	private static boolean matches(PoiInfo p, String keyword) {
		return keyword == null || p.name.contains(keyword) || p.address.contains(keyword);
	}

	private void deliver(List<PoiInfo> pois) {
		final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(pois));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
