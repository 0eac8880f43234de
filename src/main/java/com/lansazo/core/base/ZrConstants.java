package com.lansazo.core.base;

/**
 * Key strings for intent extras and preferences. Senders and readers must use the same constant,
 * or lookups find nothing.
 */
public class ZrConstants {
	public static final String PACKET_ID = "PACKET_ID";
	public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";
	public static final String CALLBACK_ACTIVITY_CLASS_NAME="CALLBACK_ACTIVITY_CLASS_NAME";
	public static final int HANDLER_WHAT = 1;

    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";

	public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";

	/**
	 * Settings key for turning on/off sound.
	 */
	public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

	/**
	 * Settings key for turning on/off vibration.
	 */
	public static final String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";

	/**
	 * Settings key for toast notifications.
	 */
	public static final String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";

	/**
	 * Notification data extra keys.
	 */
	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	public static final String NOTIFICATION_FROM = "NOTIFICATION_FROM";

	/**
	 * Extra key for the time a notification was created.
	 */
	public static final String NOTIFICATION_CREATETIME = "NOTIFICATION_CREATETIME";

	/**
	 * Name of the app's shared preferences file.
	 */
	public static final String SHARED_PREFERENCE_NAME = "kyyongche.zhurongsoft.com_preferences";

	/**
	 * Key to get the XMPP username that was stored previously.
	 */
	public static final String XMPP_USERNAME = "XMPP_USERNAME";

	/**
	 * Key for the stored device id.
	 */
	public static final String DEVICE_ID = "DEVICE_ID";

}
