/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.location;

/** The stand-in device reports one fix per request whatever the options. */
public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	/**
	 * Ignored here. The SDK repeats fixes at this interval.
	 */
	public void setScanSpan(int scanSpan) {
	}
}
