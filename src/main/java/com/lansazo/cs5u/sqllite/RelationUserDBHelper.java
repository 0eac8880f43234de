/*
 * Keeps contacts in ky_relation_user keyed by userid, each row holding the ContactsModel JSON, an
 * unread message counter, the last chat text and an updtime timestamp. Readers parse the JSON,
 * call deserializeSubModel and attach the stored unread count. replace calls serialSubModel before
 * writing, then updates the existing row or inserts a new one. addUnReadCount and resetUnReadCount
 * change only the counter and updtime, using SQL that leaves the JSON untouched.
 */
package com.lansazo.cs5u.sqllite;

import android.content.ContentValues;
import android.database.Cursor;

import com.lansazo.core.base.SqlLiteDBHelper;
import com.lansazo.core.util.JsonModelUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.dto.ContactsModel;

import java.util.LinkedList;
import java.util.List;

/****
 * 联系人记录
 */
public class RelationUserDBHelper extends SqlLiteDBHelper {
	private String _tbName = "ky_relation_user";
	
	public RelationUserDBHelper(){
		super( MainApplication.getInstance().getApplicationContext() );
	}

	/*** 获取所有的联系人列表*/
	public List<ContactsModel> getList(){
        List<ContactsModel> rtList = new LinkedList<ContactsModel>();
                // Sorted by updtime descending, so the most recently updated contact comes first.
                Cursor cursor = read.query(_tbName, null, null, null, null, null, "updtime desc"); 
                if(cursor == null) return rtList;
                
                while (cursor.moveToNext()) {
                	String unReadMsgCount = cursor.getString(cursor.getColumnIndexOrThrow("unreadcount"));
                	String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("jsonstr"));
                	if(jsonStr == null) continue;
                	ContactsModel model =(ContactsModel) JsonModelUtil.getModel(ContactsModel.class, jsonStr);
                	if(model == null) continue;
                	model.deserializeSubModel();  
                	// The count is read from the column as text and converted to an int on the
                	// model.
                	model.setUnReadMsgCount(ZrUtil.string2int(unReadMsgCount));
                	rtList.add(model);
                }
                cursor.close();
                read.close();
                return rtList;
	}	
	
	/****
	 * 通过userId得到Model对象
	 * @param userId
	 */
	public ContactsModel getModelByUserId(String userId){
		ContactsModel rtObj = null;
		// If several rows share the userid, the most recently updated one is used; the method
		// returns null when none match or its JSON does not parse.
		Cursor cursor = read.query(_tbName, null, "userid=?", new String[]{userId}, null, null, "updtime desc"); 
		if(cursor == null) return rtObj;
		if (cursor.moveToNext()) {
			String unReadMsgCount = cursor.getString(cursor.getColumnIndexOrThrow("unreadcount"));
			String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("jsonstr"));
			if(jsonStr != null){
				ContactsModel model =(ContactsModel) JsonModelUtil.getModel(ContactsModel.class, jsonStr);
				if(model != null){
					model.deserializeSubModel();  
					model.setUnReadMsgCount(ZrUtil.string2int(unReadMsgCount));
					rtObj = model;
				}
			}
		}
		cursor.close();
		read.close();
		return rtObj;
	}	
	
	/****
	 * 
	 * @param contactsModel
	 * @param isAddUnreadCount
	 */
	public void replace(ContactsModel contactsModel,boolean isAddUnreadCount){
		String userId = contactsModel.getUserId();
		// Runs before getJsonStr so the serialized text reflects it; readers call
		// deserializeSubModel for the reverse step.
		contactsModel.serialSubModel();
		String jsonStr = JsonModelUtil.getJsonStr(contactsModel);
		Cursor cursor = read.query(_tbName, null, "userid=?",
		                new String[]{userId}, null, null,  null);
		if(cursor == null) return;
		boolean isHave = false;
		if(cursor.moveToNext()){
			isHave = true;
			String where = "userid=?";
			String[] whereValue = { userId };			
			ContentValues cv = new ContentValues();
			// With the flag set, the count becomes the stored value plus one, e.g. 3 becomes 4;
			// without it, the model's own count overwrites the stored one.
			if(isAddUnreadCount){
				int unReadMsgCount = cursor.getInt(cursor.getColumnIndexOrThrow("unreadcount"));
				
				contactsModel.setUnReadMsgCount(unReadMsgCount+1);
			}
			cv.put("jsonstr", jsonStr);
			cv.put("unreadcount", contactsModel.getUnReadMsgCount());
			cv.put("updtime", System.currentTimeMillis());// 更新时间；
			cv.put("theLastChartContent", contactsModel.getTheLastChartMsg());// 更新内容；
			// Updates every row with this userid, refreshing updtime so the contact moves to the
			// front of getList.
			write.update(_tbName, cv, where, whereValue);
		}		
		cursor.close();
		// A new contact always starts with unreadcount 1, whatever isAddUnreadCount or the model's
		// own count say, and username is written only here on insert.
		if(!isHave){ //初始化
		        ContentValues cv = new ContentValues();
				cv.put("jsonstr", jsonStr);
				cv.put("unreadcount", 1);
				cv.put("updtime", System.currentTimeMillis());//更新时间；
				cv.put("userid", userId);	
				cv.put("username", contactsModel.getUserName());	
				cv.put("theLastChartContent", contactsModel.getTheLastChartMsg());// 更新内容；
				write.insert(_tbName, null, cv);				
		}
		read.close();
		write.close();
	}
	
	
	public int delete(String userId){
		String where = "userid=?";
		String[] whereValue = { userId };
		// Returns the number of rows removed, which is 0 for an unknown userId.
		return write.delete(_tbName, where, whereValue);
	}

	/****
	 * 未读消息数加一
	 * @param contactsModel
	 */
	public void addUnReadCount(ContactsModel contactsModel){
		String userId = contactsModel.getUserId();
		// The increment happens inside SQL, so the stored count is never read first; if no row has
		// this userid, nothing changes.
		String  sql = "update "+_tbName+" set unreadcount=unreadcount+1 , updtime=? "
				+ " where userid=?";
		write.execSQL(sql,new String[]{""+System.currentTimeMillis(),userId});
		write.close();
	}
	
	/**
	 * 重置未读消息数
	 * 
	 * @param contactsModel
	 */
	public void resetUnReadCount(ContactsModel contactsModel) {
		String userId = contactsModel.getUserId();
		// Zeroes the counter and also moves updtime to now, which puts this contact first in
		// getList.
		String sql = "update " + _tbName
				+ " set unreadcount = 0 , updtime=? "
				+ " where userid=?";
		 		 
		write.execSQL(sql, new String[] {"" + System.currentTimeMillis(),userId });
		write.close();
	}
}
