/*
 * Holds the current city model in a static field and saves it as JSON under the local cache name
 * "CityModel". It also maps car authentication state codes to localized strings.
 */
package com.lansazo.cs5u.util;

import android.content.Context;

import com.lansazo.core.util.JsonModelUtil;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.CityModel;

public class CurStateInfoUtil {

	public static CityModel cityModel = null;
	
	/**
	 * Serializes whatever cityModel holds at the moment, so it should be set or loaded first.
	 */
	public static void WriteCityModelToLocalFile()
	{
		String fileName = "CityModel";
		String json = JsonModelUtil.getJsonStr(cityModel);
		LocalDataUtil.writeCacheData(json, fileName);
	}
	
	/**
	 * Reads the cache only when cityModel is still null. If parsing yields null, an empty
	 * CityModel takes its place, so cityModel is non-null after this returns.
	 */
	public static void ReadCityModelFromLocalFile()
	{
		if (cityModel == null)
		{
			String fileName = "CityModel";
			String json = LocalDataUtil.readCacheData(fileName);
			cityModel = (CityModel)JsonModelUtil.getModel(CityModel.class, json);
			if(cityModel == null)
			{
				cityModel = new CityModel();
			}
		}
	}
	
	public static String getAuthState(Context context, String authState)
	{
		String ret = "";
		// "1" and "2" pick their own strings; every other value, null included, falls back to
		// car_auth_state0.
		if ("1".equals(authState))
		{
			ret = context.getString(R.string.car_auth_state1);
		}
		else if ("2".equals(authState))
		{
			ret = context.getString(R.string.car_auth_state2);
		}
		else
		{
			ret = context.getString(R.string.car_auth_state0);
		}
		return ret;
	}
}
