/*
 * Carries a chat message's fields with no logic of its own: type, text, the clip length and file
 * name, an address string, a date and coordinates. seconds is kept as text, not a number, and
 * latitude and longitude read 0.0 when never set.
 */
package com.lansazo.cs5u.dto;

import java.io.Serializable;

/**
 * The wire copy of a ChatMsgModel inside a push: filled from it by ModelBeanUtil, read back by
 * InterComData.
 */
public class NotificationMsgModel implements Serializable {
	/**
	 * A fixed id keeps Java serialization from deriving one from the class's shape; changing it
	 * makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String type;
	private String message;
	private String seconds;
	private String voiceFileName;
	private String addStr;
	private String date;
	private double latitude;
	private double longitude;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSeconds() {
		return seconds;
	}
	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	public String getVoiceFileName() {
		return voiceFileName;
	}
	public void setVoiceFileName(String voiceFileName) {
		this.voiceFileName = voiceFileName;
	}
	public String getAddStr() {
		return addStr;
	}
	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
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
}
