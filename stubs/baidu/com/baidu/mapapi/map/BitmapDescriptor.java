/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.map;

/** An icon for a marker: a drawable resource id. */
public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public void recycle() {
	}
}
