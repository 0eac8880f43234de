/*
 * Static shortcut that asks the AppManager singleton to exit the app.
 */
package com.lansazo.core.base;

import com.lansazo.cs5u.util.AppManager;

public class SysBase {

	public static void ExitApp() {
		AppManager.getInstance().exit();

	}

}
