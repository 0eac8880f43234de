/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-ins' place list (places.csv beside this class): the data behind search, geocoding and
 * the device's address.
 */
public class PlaceList {
	private static List<PoiInfo> places;

	public static synchronized List<PoiInfo> all() {
		if (places == null) {
			places = new ArrayList<PoiInfo>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						PlaceList.class.getResourceAsStream("places.csv"), "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					if (line.startsWith("#") || line.trim().length() == 0) {
						continue;
					}
					String[] f = line.split(",");
					PoiInfo p = new PoiInfo();
					p.name = f[0];
					p.address = f[1];
					p.city = f[2];
					p.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
					places.add(p);
				}
				in.close();
			} catch (Exception e) {
				throw new IllegalStateException("places.csv", e);
			}
		}
		return places;
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double r = 6371000;
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	/** The places sorted by distance from the point. */
	public static List<PoiInfo> byDistance(final LatLng point) {
		List<PoiInfo> sorted = new ArrayList<PoiInfo>(all());
		Collections.sort(sorted, new Comparator<PoiInfo>() {
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(point, a.location), distance(point, b.location));
			}
		});
		return sorted;
	}

	public static PoiInfo nearest(LatLng point) {
		return byDistance(point).get(0);
	}
}
