/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map, drawn as its icon at its position. */
public class Marker {
	private final BaiduMap map;
	final ImageView view;
	private LatLng position;
	private final int zIndex;

	Marker(BaiduMap map, ImageView view, LatLng position, int zIndex) {
		this.map = map;
		this.view = view;
		this.position = position;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.place(view, position);
	}

	public int getZIndex() {
		return zIndex;
	}
}
