/*
 * Holds the server and push addresses and the latest version's name and notes as plain strings,
 * which nothing here validates or parses. versionCode is 0 until set and the strings are null.
 */
package com.lansazo.cs5u.dto;

/**
 * The attributes of the urlData element of url.dat (HttpClientUtil.getUrlData).
 */
public class UrlDataModel {
	private String downloadUrl;
	private String serverUrl;
	private String pushUrl;
	private String pushHost;
	private String pushPoint;
	private String versionNewContent;
	private String versionName;
	/**
	 * An int, unlike versionName; CoreTest expects 1 from getUrlData while versionName reads
	 * "1.0.0".
	 */
	private int versionCode = 0;
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public String getPushUrl() {
		return pushUrl;
	}
	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}
	public String getPushHost() {
		return pushHost;
	}
	public void setPushHost(String pushHost) {
		this.pushHost = pushHost;
	}
	public String getPushPoint() {
		return pushPoint;
	}
	public void setPushPoint(String pushPoint) {
		this.pushPoint = pushPoint;
	}
	public String getVersionNewContent() {
		return versionNewContent;
	}
	public void setVersionNewContent(String versionNewContent) {
		this.versionNewContent = versionNewContent;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
