/*
 * Holds values only, with no checks: itemImage is 0 and the strings are null until their setters
 * run.
 */
package com.lansazo.cs5u.dto;

/**
 * One entry of the chat's "add" menu: its code, its name and its drawable.
 */
public class AddSomeModel {
	private String code;
	private String itemName;
	private int itemImage;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public int getItemImage() {
		return itemImage;
	}
	public void setItemImage(int itemImage) {
		this.itemImage = itemImage;
	}
}
