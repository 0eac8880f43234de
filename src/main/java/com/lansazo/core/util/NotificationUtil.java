/*
 * Posts a status-bar notification with a custom sound file; tapping it opens the activity class of
 * newClass.
 */
package com.lansazo.core.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NotificationUtil {
	
	/**
	 * 增加声音自定义通知
	 * @param context
	 * @param newClass
	 * @param ticker
	 * @param notifyContent
	 * @param iconResId
	 * @param typeId
	 */
	public static void AddSoundNotification(Activity context, Activity newClass, String ticker, String notifyContent, int iconResId, int typeId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intentf = new Intent();
		// Only the class of newClass is used, not that instance.
		intentf.setClass(context, newClass.getClass());		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentf, 0);
		Notification notification = new Notification(iconResId, notifyContent, System.currentTimeMillis());
		notification.setLatestEventInfo(context, ticker, notifyContent, contentIntent);
		//设置声音
		notification.sound = Uri.parse("file:///sdcard/mp3/nobody.mp3");
		// typeId is the notification id, so a later call with the same typeId replaces this
		// notification.
		notificationManager.notify(typeId,notification);
	}

}
