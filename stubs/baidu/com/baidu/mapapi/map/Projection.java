/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Linear around the map's centre: 256 * 2^zoom pixels for 360 degrees. */
public class Projection {
	private final LatLng target;
	private final double pxPerDegree;
	private final int cx;
	private final int cy;

	Projection(LatLng target, float zoom, int width, int height) {
		this.target = target;
		this.pxPerDegree = 256 * Math.pow(2, zoom) / 360;
		this.cx = width / 2;
		this.cy = height / 2;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(cx + (point.longitude - target.longitude) * pxPerDegree),
				(int) Math.round(cy - (point.latitude - target.latitude) * pxPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - (point.y - cy) / pxPerDegree,
				target.longitude + (point.x - cx) / pxPerDegree);
	}
}
