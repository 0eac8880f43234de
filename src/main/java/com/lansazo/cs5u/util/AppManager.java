/*
 * Keeps one shared object that records opened activities, so that all of them can be finished
 * together before the process is killed. It also has a static helper that puts text on the
 * clipboard. Callers get the object through getInstance, register each activity with addActivity,
 * and call exit to tear everything down.
 */
package com.lansazo.cs5u.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @ClassName: AppManager
 * @Description: 应用程序单例，记录已打开的Activity，并提供退出应用和复制文字到剪切板的功能
 *
 * 
 */

public class AppManager extends Application {
	/**
	 * Created lazily by getInstance on the first call; nothing synchronizes that creation.
	 */
	private static AppManager _instance;
	private List<Activity> _activityList;

	/**
	 * Returns true only when setText completes. Any exception while getting the clipboard service
	 * or setting the text is swallowed and yields false.
	 */
	public static boolean setToClipboard(Context contex,String text) {
		 boolean is = false;
		 int sdk = Build.VERSION.SDK_INT;
	     try{
	        ClipboardManager cmb = (ClipboardManager) contex
	                .getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
		    is = true;
	     }catch(Exception e){
	    		
	     }
		return is;
	}
	
    private AppManager() {  
        _activityList = new LinkedList<Activity>();
    }
	
    public static AppManager getInstance() {  
        if (null == _instance) {  
            _instance = new AppManager();  
        }  
        return _instance;  
    }
	
	/**
	 * Finished activities are dropped first, so the list keeps only those still open.
	 */
	public void addActivity(Activity act) {
		for (Iterator<Activity> it = _activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		_activityList.add(act);
	}

	public void exit() {
		// Each recorded activity is finished first; null entries are skipped.
		for (Activity act : _activityList) {
			if (act != null) {
				act.finish();
			}
		}
		// Killing the process and then calling System.exit ends the app, so nothing after a call
		// to exit runs.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

}
