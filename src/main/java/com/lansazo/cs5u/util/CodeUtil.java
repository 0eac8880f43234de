/*
 * Maps the ride type codes "1", "2" and "3" to display labels: a full name for detail views and a
 * short, space-padded tag for list rows. Any other code, null included, gets the error label.
 */
package com.lansazo.cs5u.util;

public class CodeUtil {

	public static String getPincheTypeName(String pincheType) {
		String ret = "错误类型";
		if ("1".equals(pincheType)) {
			ret = "同城拼车";
		} else if ("2".equals(pincheType)) {
			ret = "长途拼车";
		} else if ("3".equals(pincheType)) {
			ret = "上下班拼车";
		}
		return ret;
	}
	
	public static String getPincheType(String pincheType) {
		String ret = "错误  ";
		if ("1".equals(pincheType)) {
			ret = "同城  ";
		} else if ("2".equals(pincheType)) {
			ret = "长途  ";
		} else if ("3".equals(pincheType)) {
			ret = "上下班  ";
		}
		return ret;
	}
}
