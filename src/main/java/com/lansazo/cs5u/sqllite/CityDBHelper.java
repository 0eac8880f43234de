/*
 * Copies the bundled city database into the app's database folder once. The constructor sets the
 * static DB_PATH from the Context, and openDateBase skips the copy when the file already exists. A
 * failed copy is only logged, so the file may be absent afterwards.
 */
package com.lansazo.cs5u.sqllite;

import android.content.Context;
import android.util.Log;

import com.lansazo.core.util.FileUtil;
import com.lansazo.cs5u.R;

import java.io.File;
import java.io.InputStream;

/**
 * The city list ships as the raw database china_city_name; openDateBase copies it into the app's
 * database folder, DB_PATH, where BaseDataContaner opens it.
 */
public class CityDBHelper {
	private static final String DB_NAME = "china_city_name.db";
	/**
	 * Static and set by every constructor, so a CityDBHelper must be built before DB_PATH is read.
	 */
	public static String DB_PATH;
	
	private Context _context;
	
	public CityDBHelper(Context context) {
		_context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}
	
	public void openDateBase() {
		File dbFile = new File(DB_PATH, DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		try {
			dbFile.getParentFile().mkdirs();
			InputStream is = _context.getResources().openRawResource(R.raw.china_city_name);
			FileUtil.inputStream2File(is, dbFile);
			is.close();
		} catch (Exception e) {
			Log.e("CityDBHelper", "copy city database", e);
		}
	}
	
	public void closeDatabase() {
	}
}
