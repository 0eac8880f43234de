/*
 * Reads, deletes and inserts-or-updates rows of ky_automatic_push_idle keyed by pushId, using the
 * read and write database handles inherited from SqlLiteDBHelper, opened on the application
 * context from MainApplication.
 */
package com.lansazo.cs5u.sqllite;

import android.content.ContentValues;
import android.database.Cursor;

import com.lansazo.core.base.SqlLiteDBHelper;
import com.lansazo.cs5u.MainApplication;

public class AutomaticPushDBHelper extends SqlLiteDBHelper {
	private String _tbName = "ky_automatic_push_idle";
	
	public AutomaticPushDBHelper(){
		super( MainApplication.getInstance().getApplicationContext() );
	}

	/*** 
	 * 获取推送的数据
	 */
	public String getPushArrayById(String pushId){
		// Only the first matching row's pushedIdArray is used; the method returns "" when no row
		// matches or the cursor is null.
		Cursor cursor = read.query(_tbName, null, "pushId=?",
		                new String[]{pushId}, null, null,  null);
        String dataStr = "";
		if (cursor == null) return dataStr;
        if (cursor.moveToFirst()) {
        	dataStr = cursor.getString(cursor.getColumnIndexOrThrow("pushedIdArray"));
        	cursor.close();
        	return dataStr;
        }
        cursor.close();
        read.close();
		return dataStr;
	}	
	
	
	/*** 
	 * 删除指定推送的记录
	 * @param pushId
	 */
	public int resetUnReadCount(String pushId){
		String where = "pushId=?";
		String[] whereValue = { pushId };
		// Returns the number of rows removed, which is 0 when no row has this pushId.
		return write.delete(_tbName, where, whereValue);
	}

	/****
	 * 更新推送记录，不存在则插入
	 */
	public void addUnReadCount(String pushId,String pushedArray,int unreadcount){
		String where = "pushId=?";
		String[] whereValue = { pushId };
		ContentValues cv = new ContentValues();
		cv.put("pushedIdArray", pushedArray);
		cv.put("unreadcount", unreadcount);
		cv.put("updtime", System.currentTimeMillis());//更新时间；
		// update returns the affected row count, so a result below 1 means no row exists yet; the
		// insert then adds pushId, which the update values leave out.
		if (write.update(_tbName, cv, where, whereValue) < 1) {
			ContentValues insertCv = new ContentValues();
			insertCv.put("pushedIdArray", pushedArray);
			insertCv.put("unreadcount", unreadcount);
			insertCv.put("updtime", System.currentTimeMillis());
			insertCv.put("pushId", pushId);
			write.insert(_tbName, null, insertCv);
		}		
		
		read.close();
		write.close();
	}	

	
}
