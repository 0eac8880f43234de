/*
 * Holds one vehicle demand record as a serializable value object with String fields, an int price
 * and two Timestamps. Both constructors end by calling confirmValues, which turns null String
 * fields into empty strings. Most String setters make the same substitution through
 * confirmStrValue, so those fields read back as "" rather than null. startAddr, endAddr, price and
 * the Timestamps are stored exactly as given.
 */
package com.lansazo.cs5u.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class VehicleDemandModel implements Serializable {

	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String rowId = null;
	private String userId = null;
	private String demandDate = null;
	private String vehicleSize = null;
	private String remark = null;
	private String vehicleOwner = null;
	private String vehicleId = null;
	private int price = 0;
	private String createdBy = null;
	private Timestamp createdDate = null;
	private String lastUpdBy = null;
	private Timestamp lastUpdDate = null;
	/**
	 * startAddr and endAddr have no initializer and are not set by either constructor or by
	 * confirmValues, and their setters store values unchanged, so they can be null.
	 */
	private String startAddr;
	private String endAddr;
	
	public VehicleDemandModel() {
		this.confirmValues();
	}
	/**
	 * Sets every field except startAddr and endAddr, which stay null until their setters are
	 * called.
	 */
	public VehicleDemandModel(String rowId, String userId, String demandDate,
			String vehicleSize, String remark, String vehicleOwner,
			String vehicleId, int price, String createdBy,
			Timestamp createdDate, String lastUpdBy, Timestamp lastUpdDate) {
		this.rowId = rowId;
		this.userId = userId;
		this.demandDate = demandDate;
		this.vehicleSize = vehicleSize;
		this.remark = remark;
		this.vehicleOwner = vehicleOwner;
		this.vehicleId = vehicleId;
		this.price = price;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.lastUpdBy = lastUpdBy;
		this.lastUpdDate = lastUpdDate;
		// Runs after the assignments so null arguments become "", e.g. passing remark as null
		// makes getRemark() return "".
		this.confirmValues();
	}
	
	public String getStartAddr() {
		return startAddr;
	}
	/**
	 * Maps null to "" and returns any other string as it is, including one that is already empty.
	 */
	private String confirmStrValue(String temStr){
		return temStr == null ? "" : temStr;
	}
	public void setRowId(String rowId) {
		this.rowId = confirmStrValue(rowId);
	}
	public String getRowId() {
		return rowId;
	}
	public void setUserId(String userId) {
		this.userId = confirmStrValue(userId);
	}
	public String getUserId() {
		return userId;
	}
	public void setDemandDate(String demandDate) {
		this.demandDate = confirmStrValue(demandDate);
	}
	public String getDemandDate() {
		return demandDate;
	}
	public void setVehicleSize(String vehicleSize) {
		this.vehicleSize = confirmStrValue(vehicleSize);
	}
	public String getVehicleSize() {
		return vehicleSize;
	}
	public void setRemark(String remark) {
		this.remark = confirmStrValue(remark);
	}
	public String getRemark() {
		return remark;
	}
	public void setVehicleOwner(String vehicleOwner) {
		this.vehicleOwner = confirmStrValue(vehicleOwner);
	}
	public String getVehicleOwner() {
		return vehicleOwner;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = confirmStrValue(vehicleId);
	}
	public String getVehicleId() {
		return vehicleId;
	}
	/**
	 * Stores the value with no range check, so zero or a negative price is kept as given.
	 */
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPrice() {
		return price;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = confirmStrValue(createdBy);
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedDate(Timestamp createdDate) {
		this.createdDate = createdDate;
	}
	public Timestamp getCreatedDate() {
		return createdDate;
	}
	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = confirmStrValue(lastUpdBy);
	}
	public String getLastUpdBy() {
		return lastUpdBy;
	}
	public void setLastUpdDate(Timestamp lastUpdDate) {
		this.lastUpdDate = lastUpdDate;
	}
	public Timestamp getLastUpdDate() {
		return lastUpdDate;
	}
	
	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}
	public String getEndAddr() {
		return endAddr;
	}
	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}
	/**
	 * Covers only the nine String fields the full constructor assigns; price, the Timestamps,
	 * startAddr and endAddr are left as they are.
	 */
	private void confirmValues(){
		if(this.rowId == null) this.rowId = "";
		if(this.userId == null) this.userId = "";
		if(this.demandDate == null) this.demandDate = "";
		if(this.vehicleSize == null) this.vehicleSize = "";
		if(this.remark == null) this.remark = "";
		if(this.vehicleOwner == null) this.vehicleOwner = "";
		if(this.vehicleId == null) this.vehicleId = "";
		if(this.createdBy == null) this.createdBy = "";
		if(this.lastUpdBy == null) this.lastUpdBy = "";
	}
}
