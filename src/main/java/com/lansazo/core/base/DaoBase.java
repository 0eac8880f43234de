/*
 * Base for data-access classes, giving each the context, the app's private preferences file, and
 * an HTTP helper built from that context.
 */
package com.lansazo.core.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class DaoBase {
	protected Context _context;
	protected SharedPreferences _sharedPrefs;

	protected HttpConnectionUtil _httpConnectUtil = null;
	public DaoBase(Context act ){
		 _sharedPrefs = act.getSharedPreferences(
				 "kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
		 _context = act;
		 _httpConnectUtil = new HttpConnectionUtil( act);
	 }
	 

	/**
	 * Each call returns a new mutable map already holding a fixed cityId, so callers can add their
	 * own parameters.
	 */
	protected Map<String,String> getInitParams(){
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", "0532");
		return paramMap;
	}	
}
