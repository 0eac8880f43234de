/*
 * Wraps a single Baidu LocationClient that is shared through instance(Context). The first call
 * creates the client, applies the options and starts it; later calls return the same object
 * whatever context they pass. Only one listener is registered at a time, because setLisstener
 * unregisters the previous one before adding the new one.
 */
package com.lansazo.cs5u.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationTool {
	private LocationClient _mLocClient;
	private BDLocationListener _curListener = null;
	private static  LocationTool _instance = null;
	
	/**
	 * Only the context from the first call reaches the client; contexts passed later are ignored.
	 */
	public static LocationTool instance(Context context) {
		if (null == _instance) {
			_instance = new LocationTool(context);  
		}  
		return _instance;  
	}
	
	private LocationTool(Context context)
	{
		init(context);
	}
	
	private void init(Context context)
	{
		_mLocClient = new LocationClient(context);
		setLocationOption();
		_mLocClient.start();
	}
	
	public void setLisstener(BDLocationListener listener)
	{
		// On the first call there is no previous listener, so nothing is unregistered.
		if (_curListener != null)
		{
			_mLocClient.unRegisterLocationListener(_curListener);
		}
		_mLocClient.registerLocationListener(listener);
		_curListener = listener;
	}
	
	/**
	 * Does nothing when there is no client. A stopped client is started again before the request
	 * is sent.
	 */
	public void requestLocation()
	{
		if (_mLocClient != null)
		{
			if (_mLocClient.isStarted())
			{
				_mLocClient.requestLocation();
			}
			else
			{
				startRequestLocation();
				_mLocClient.requestLocation();
			}
		}
	}
	
	private void setLocationOption()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); 
		option.setAddrType("all");
		option.setScanSpan(100);
		_mLocClient.setLocOption(option);
	}
	
	public void stopRequestLocation()
	{
		if (_mLocClient != null)
		{
			_mLocClient.stop();
		}
	}
	
	public void startRequestLocation()
	{
		if (_mLocClient != null)
		{
			_mLocClient.start();
		}
	}
}
