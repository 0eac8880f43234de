/*
 * Serializable vehicle record whose isHavVehicle decides whether the owner counts as having a
 * vehicle.
 */
package com.lansazo.cs5u.dto;

import com.lansazo.core.util.ZrUtil;

import java.io.Serializable;

/**
 * The car owner's vehicle, cached as JSON under CfgConst.CACHE_CARINFO_KEY. String fields start as
 * "" so that none is sent to the server as "null".
 */
public class VehicleInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String rowId = "";
	private String ownerId = "";
	private String vehicleNum = "";
	private String vehicleName = "";
	private String vehicleType = "";
	
	/**
	 * Both rowId and vehicleNum must be non-empty for ZrUtil.isEmpty; e.g. rowId "12" with
	 * vehicleNum "" gives false. The setters accept null, so the "" starting values are not kept
	 * by anything.
	 */
	public boolean isHavVehicle() {
		return !ZrUtil.isEmpty(rowId) && !ZrUtil.isEmpty(vehicleNum);
	}
	
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getVehicleNum() {
		return vehicleNum;
	}
	public void setVehicleNum(String vehicleNum) {
		this.vehicleNum = vehicleNum;
	}
	public String getVehicleName() {
		return vehicleName;
	}
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
}
