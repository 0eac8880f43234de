package com.lansazo.core.data;

import com.baidu.mapapi.model.LatLng;
import com.lansazo.core.util.ZrUtil;

import java.io.Serializable;

/**
 * A place: coordinates, address text and city. Passed between screens as a Serializable extra and
 * kept in the history of places as JSON, so it holds no LatLng of its own.
 */
public class LocationModel implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	private double latitude;
	private double longitude;
	private String addrStr;
	private String addrStrDetail;
	private String city;
	private String addTime;
	// 2 = a row of the history of places
	private int dataType = 0;
	private boolean selected = false;
	private boolean curLocation = false;

	public LatLng getPoint() {
		return new LatLng(latitude, longitude);
	}
	
	public String getAddStrShow() {
		return ZrUtil.formatNull(addrStr);
	}
	
	public String getAddStrDetailShow() {
		if (curLocation) {
			return "当前位置";
		}
		if (!ZrUtil.isEmpty(addrStrDetail)) {
			return addrStrDetail;
		}
		return ZrUtil.formatNull(addTime);
	}
	
	@Override
	public LocationModel clone() {
		try {
			return (LocationModel) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
	
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getAddrStr() {
		return addrStr;
	}
	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
	public String getAddrStrDetail() {
		return addrStrDetail;
	}
	public void setAddrStrDetail(String addrStrDetail) {
		this.addrStrDetail = addrStrDetail;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setCurLocation(boolean curLocation) {
		this.curLocation = curLocation;
	}
}
