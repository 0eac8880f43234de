/*
 * Holds app-wide settings: server URLs read lazily as Java properties from a raw resource named
 * "app", the installed version name and code, and fixed constants for timeouts, push title
 * prefixes, message types and cache keys. Each URL and version getter calls InitAppProps first.
 * InitAppProps loads the properties once and needs MainApplication.getInstance() to return a
 * usable Context.
 */
package com.lansazo.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.lansazo.cs5u.MainApplication;

import java.util.Properties;

public class CfgConst {
	public static Context appContext;
	
	private static Properties _appProps = null;
	private static int curVersionCode = 0;
	private static String curVersionName = "1.0.0";
	
	/**
	 * _appProps is assigned before loading. A missing or unreadable resource is therefore logged
	 * and leaves an empty, non-null Properties that is never reloaded, and the URL getters then
	 * return their built-in defaults.
	 */
	private static void InitAppProps(){
		Context context = MainApplication.getInstance();
		if(_appProps==null){
			_appProps = new Properties();
			try {
				int id = context.getResources().getIdentifier("app", "raw", context.getPackageName());
				java.io.InputStream in = context.getResources().openRawResource(id);
				_appProps.load(in);
				in.close();
	        } catch (Exception e) {  
	            Log.e("CfgConst", "Could not find the properties file.", e);  
	        }
		}
		
		// A version code of 0 marks version info as not loaded, so a failed lookup, or a package
		// whose code really is 0, is retried on every call.
		if(curVersionCode==0){
			try{
				PackageInfo pkInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				curVersionName = pkInfo.versionName;
				curVersionCode = pkInfo.versionCode;
			}catch(Exception e){
				Log.e("","CfgConst:can not init version info");
			}
		}
	}
	
	public static String getCurVersionName(){
		InitAppProps();
		return curVersionName;
	}
	public static int getCurVersionCode(){
		InitAppProps();
		return curVersionCode;
	}
	
	
	public static String getConfUrl(){
		InitAppProps();
		// _appProps is never null once InitAppProps returns, so these getters give the property
		// value or its default.
		return _appProps!=null?_appProps.getProperty("confUrl", "http://203.0.113.10:8080/conf/url.dat"):null;
	}
	public static String getServerRootUrl(){
		InitAppProps();
		return _appProps!=null?_appProps.getProperty("serverUrlRoot", "http://203.0.113.10:8080/yc/"):null;
	}
	
	/**
	 * Paths are appended straight to serverUrlRoot with no separator inserted, so a root R yields
	 * R + "upload.voice".
	 */
	public static String getVoiceUpUrl(){
		return getServerRootUrl()+"upload.voice";
	}
	public static String getAuthImgUpUrl(){
		return getServerRootUrl()+"upload.authimg";
	}
	public static String getVoiceDownUrl(){
		return getServerRootUrl()+"voice/";
	}
	
	public static String getImageDownUrl(){
		return getServerRootUrl()+"auth_img/";
	}
	
	public static String getPushServerRootUrl(){
		InitAppProps();
		return _appProps!=null?_appProps.getProperty("notificationUrlRoot", "http://203.0.113.10:8080/push/"):null;
	}
	
	public static final int HTTP_GET_TIMEOUT = 5000;
	public static final int HTTP_CONNECT_TIMEOUT = 10000;
	public static final int HTTP_SO_TIMEOUT = 10000;
	
	public static final int HTTP_GET_TIMEOUT_GPS = 8000;
	public static final int HTTP_CONNECT_TIMEOUT_GPS = 10000;
	public static final int HTTP_SO_TIMEOUT_GPS = 10000;
	
	public static int USER_CAN_FLUSH_INTERVAL = 10000;
	public static int AUTO_FLUSH_INTERVAL = 30000;
	public static String NO_CONNECT_MSG = "网络可能有点问题\n请检查一下再试试~";
	
	public static String NOTIFICATION_SERVICE_CMD_REG_USER_PUSHNAME = "reg_user_push_name";
	
	//用于区分不同的消息类型
	//intercom 内部通信的消息
	public static String NOTIFICATION_TITLEPREFIX_INTERCOM = "LANSAZO_PINCHE_INTERCOM_PREFIX_";
	public static String NOTIFICATION_TITLEPREFIX_WEB = "LANSAZO_PINCHE_WEBCONTENT_PREFIX_";
	public static String NOTIFICATION_TITLEPREFIX_AUTO = "LANSAZO_PINCHE_AUTOPUSH_PREFIX_";
	
	//语音消息
	public static String MSG_TYPE_VOICE = "VOICE";
	//消息标题得到二级类型
	public static String MSG_TYPE_TITLE = "TITLE";
	/**
	 * These type names are public and not final; InterComData compares them ignoring case, so
	 * reassigning one changes which messages match.
	 */
	public static String MSG_TYPE_TEXT = "TEXT";
	public static String MSG_TYPE_IMAGE = "IMAGE";
	public static String MSG_TYPE_LOCATION = "LOCATION";
	
	//缓存登录用户信息
	public static String CACHE_LOGININ_USER = "LOGIN_USER";
	//缓存车辆信息
	public static String CACHE_CARINFO_KEY = "CARINFO";
	//缓存历史目的地信息
	public static String HIS_DES_LOCATION_KEY = "HIS_DES_LOCATION";
	//缓存关系人位置信息
	public static String RELATIONPERSON_LOCATION_KEY = "RELATIONPERSON_LOCATION";
	//缓存关系人关联点信息
	public static String RELATIONPERSON_CLICK_KEY = "RELATIONPERSON_CLICK";
	public static String THE_FIRST = "THE_FIRST";
	
	public static String MASTDATA_KEY = "MASTDATA_KEY";
	
}
