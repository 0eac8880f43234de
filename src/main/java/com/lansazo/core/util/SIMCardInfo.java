/*
 * Holds one TelephonyManager for the process and reads the line number and the subscriber id from
 * it.
 */
package com.lansazo.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	
	private static SIMCardInfo _instance = null;
	
	private TelephonyManager telephonyManager = null;
	
	private String IMSI;
	
	
	private SIMCardInfo(Context context){
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
	}
	
	
	public static SIMCardInfo instance(Context context){
		// Created lazily on the first call; later calls ignore their context and reuse the first
		// one.
		if(_instance == null){
			_instance = new SIMCardInfo(context);
		}
		return _instance;
	}

	
	/**
	 * 获取本机号码
	 * Function:Get the SIM Card Number
	* */
	public String getNativePhoneNumber() {
		String NativePhoneNumber=telephonyManager.getLine1Number();
		// Every "+86" in the number is removed; a null number gives an empty string.
		return NativePhoneNumber != null ? NativePhoneNumber.replace("+86", "") : "";
	}
	
	
	/**
	 * 获取当前机器卡运行商
	 * Function:Acquisition of current operator
	* */
	public String getProvidersName() {
		String ProvidersName = null;
		// The id is stored in the field and printed to standard output on every call.
		IMSI = telephonyManager.getSubscriberId() ;
		System.out.println(IMSI) ;
		// 无 SIM 卡时 IMSI 为空
		if (IMSI == null) {
			return ProvidersName;
		}
		// Only these four prefixes map to a carrier label; any other id yields null, the same as
		// having no SIM.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动" ;
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通" ;
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信" ;
		}
		return ProvidersName;
	}

	
}
