/*
 * Each received broadcast builds a new AppInitDao from the delivering context and sends one online
 * report through it.
 */
package com.lansazo.cs5u;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansazo.cs5u.dao.AppInitDao;

public class TimerTickReceiver extends BroadcastReceiver {
	private static int _count = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		AppInitDao dao = new AppInitDao(context);
		dao.sendOnline();
	}
}
