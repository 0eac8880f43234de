/*
 * A mutable two-field holder with no checks; both fields stay null until set.
 */
package com.lansazo.cs5u.dto;

/**
 * A city of T_City: its name and the key the list is sorted by.
 */
public class CityModel {
	private String cityName;
	private String nameSort;
	
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getNameSort() {
		return nameSort;
	}
	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
