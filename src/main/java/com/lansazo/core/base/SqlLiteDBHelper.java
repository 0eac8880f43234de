package com.lansazo.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database. Each helper is made for one operation and opens both handles at once;
 * the subclasses close them when done.
 */
public class SqlLiteDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "kyyc.db";
	private static final int DB_VERSION = 1;
	
	protected SQLiteDatabase read;
	protected SQLiteDatabase write;
	
	public SqlLiteDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		read = getReadableDatabase();
		write = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ky_relation_user (userid TEXT, username TEXT, jsonstr TEXT, unreadcount INTEGER, updtime INTEGER, theLastChartContent TEXT)");
		db.execSQL("CREATE TABLE ky_im_chat_his (userid TEXT, jsonstr TEXT, unReadFlag TEXT, updtime INTEGER)");
		db.execSQL("CREATE TABLE ky_automatic_push_idle (pushId TEXT, pushedIdArray TEXT, unreadcount INTEGER, updtime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
