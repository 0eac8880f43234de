/*
 * Converts between text and Base64, encoding strings as UTF-8 bytes and returning null or an empty
 * string on failure instead of throwing. InterComData decodes push bodies through
 * getStrFromBASE64ForUrl.
 */
package com.lansazo.core.util;

import com.lansazo.core.util.base64.Base64;

import java.net.URLEncoder;

public class Base64Utils {
	
	/**
	 * encode bytes to BASE64
	 */
	public static String getBASE64(byte[] byteArr){
		String s = null;
		if (byteArr != null){
			s = Base64.encode(byteArr, 0, byteArr.length);
		}
		return s;
	}
	
	/**
	 * decode BASE64
	 */
	public static byte[] getFromBASE64(String key){
		byte[] b = null;
		if (key != null){
			try {
				b = Base64.decode(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}
		return b;
	}

	/**
	 * A null keyStr ends in an empty string.
	 */
	public static String getBASE64(String keyStr){
		String s = "";
		try{
		       s = getBASE64(keyStr.getBytes("utf-8"));
		}catch(Exception e){}
		return s;
	}
	
	public static String getBASE64ByUrlencode(String keyStr){
		String s = "";
		try{
			String temp = getBASE64(keyStr);
	        s = URLEncoder.encode(temp);
		}catch(Exception e){}
		return s;
	}
	
	public static String getStrFromBASE64(String key){
		byte[] byteArr = Base64Utils.getFromBASE64(key);
		String s = "";
		try{
			s = new String(byteArr, "utf-8");
		}catch(Exception e){}
		return s;
	}
	/**
	 * Maps the URL-safe characters back before decoding, so "ab_c-d" becomes "ab+c/d". Returns
	 * null only for a null key; an undecodable key yields an empty string.
	 */
	public static String getStrFromBASE64ForUrl(String key){
		String rs = null;
		if(key!=null){
			key = key.replaceAll("\\_", "\\+");
			key = key.replaceAll("\\-", "\\/");
			if(key!=null){
				rs = Base64Utils.getStrFromBASE64(key);
			}
		}
		return rs;
	}
	
	public static void main(String[] args){
		
		String gmm = Base64Utils.getBASE64("你好青岛");
		System.out.println(gmm);
		System.out.println(Base64Utils.getStrFromBASE64(gmm));
	
	}
}
