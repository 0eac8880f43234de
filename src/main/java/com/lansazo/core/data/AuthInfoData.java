/*
 * Serializable holder for six image-name strings, read and written only through plain accessors
 * with no checks or derived values; each field is independent and starts as null.
 */
package com.lansazo.core.data;

import java.io.Serializable;

/**
 * All six fields are Strings, which are themselves Serializable, so an instance serializes with no
 * further work.
 */
public class AuthInfoData implements Serializable{
	private String imgNameJsz1;
	private String imgNameJsz2;
	private String imgNameXsz1;
	private String imgNameXsz2;
	private String imgNameID1;
	private String imgNameID2;
	
	public String getImgNameJsz1() {
		return imgNameJsz1;
	}
	public void setImgNameJsz1(String imgNameJsz1) {
		this.imgNameJsz1 = imgNameJsz1;
	}
	public String getImgNameJsz2() {
		return imgNameJsz2;
	}
	public void setImgNameJsz2(String imgNameJsz2) {
		this.imgNameJsz2 = imgNameJsz2;
	}
	public String getImgNameXsz1() {
		return imgNameXsz1;
	}
	public void setImgNameXsz1(String imgNameXsz1) {
		this.imgNameXsz1 = imgNameXsz1;
	}
	public String getImgNameXsz2() {
		return imgNameXsz2;
	}
	public void setImgNameXsz2(String imgNameXsz2) {
		this.imgNameXsz2 = imgNameXsz2;
	}
	public String getImgNameID1() {
		return imgNameID1;
	}
	public void setImgNameID1(String imgNameID1) {
		this.imgNameID1 = imgNameID1;
	}
	public String getImgNameID2() {
		return imgNameID2;
	}
	public void setImgNameID2(String imgNameID2) {
		this.imgNameID2 = imgNameID2;
	}
}
