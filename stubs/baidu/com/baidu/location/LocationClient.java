/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position comes from the system property "stub.location" ("latitude,longitude"),
 * else the first place of the place list; its address is that of the nearest place. Each request
 * while started gives one fix to the listeners, on the main thread.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context) {
	}

	/**
	 * Ignored here. In the SDK the options take effect, so a scan span, for example, makes fixes
	 * repeat.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Only sets the flag here. The SDK begins locating on start and reports a fix without a
	 * request.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation fix = currentFix();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}

	static BDLocation currentFix() {
		String setting = System.getProperty("stub.location");
		LatLng point;
		if (setting != null && setting.contains(",")) {
			String[] f = setting.split(",");
			point = new LatLng(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()));
		} else {
			point = PlaceList.all().get(0).location;
		}
		PoiInfo near = PlaceList.nearest(point);
		return new BDLocation(point.latitude, point.longitude, near.city, near.address);
	}
}
