/*
 * Sets up app-wide services once per process: it stores itself in a static field for getInstance,
 * initialises the image loader with its default configuration and the push client, and registers
 * the time-tick receiver. getInstance returns null until this onCreate has run.
 */
package com.lansazo.cs5u;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the app-wide Context, the image loader, the push client, and the heartbeat that
 * TimerTickReceiver sends on every time tick.
 */
public class MainApplication extends Application {
	private static MainApplication _instance = null;
	
	public static MainApplication getInstance() {
		return _instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		// The time tick reaches only receivers registered at run time.
		registerReceiver(new TimerTickReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
	}
}
