/*
 * On each broadcast it receives, initializes JPush with the application's context, then has an
 * AppInitDao built on the receiver's context send an online message.
 */
package com.lansazo.cs5u;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lansazo.cs5u.dao.AppInitDao;

/**
 * 重启接收器
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		 //初始化JPush 
		JPushInterface.init(MainApplication.getInstance().getApplicationContext());

		//发送在线消息
		AppInitDao ad = new AppInitDao(context);
		ad.sendOnline();
	}

}
