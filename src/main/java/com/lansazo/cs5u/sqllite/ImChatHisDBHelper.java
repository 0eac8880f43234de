/*
 * Stores each user's chat messages as JSON strings in ky_im_chat_his, with a generated updtime
 * value that doubles as the message's pkId. insert serializes a ChatMsgModel, and getList parses
 * up to the 100 most recent rows back in ascending updtime order. resetUnReadFlag clears one
 * message's flag by that key, and deleteAllRecord removes all of a user's history. Each method
 * closes the database handle it used before returning.
 */
package com.lansazo.cs5u.sqllite;

import android.content.ContentValues;
import android.database.Cursor;

import com.lansazo.core.base.SqlLiteDBHelper;
import com.lansazo.core.util.JsonModelUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.dto.ChatMsgModel;

import java.util.LinkedList;
import java.util.List;

/****
 * 聊天历史记录
 */
public class ImChatHisDBHelper extends SqlLiteDBHelper {
	private String _tbName = "ky_im_chat_his";
	
	public ImChatHisDBHelper(){
		super( MainApplication.getInstance().getApplicationContext() );
	}

	/*** 获取与指定用户的最近聊天记录*/
	public List<ChatMsgModel> getList(String userId){
        List<ChatMsgModel> rtList = new LinkedList<ChatMsgModel>();
                Cursor cursor = read.query(_tbName, null, "userid=?", new String[]{userId}, null, null, "updtime"); 
                if(cursor == null) return rtList;
                
		 		// Rows come sorted by ascending updtime, so skipping the first count-100 keeps the
		 		// newest 100; e.g. 130 rows gives beginIndex 30, and rows 31 to 130 are kept,
		 		// while with fewer than 100 rows beginIndex is negative and nothing is skipped.
		 		int beginIndex = cursor.getCount() - 100;
		 		int curIndex = 0;
                while (cursor.moveToNext()) {                	
                	curIndex++;
                	if(curIndex <= beginIndex) continue;
                	String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("jsonstr"));
                	String unReadFlag = cursor.getString(cursor.getColumnIndexOrThrow("unReadFlag"));
                	// The stored updtime text becomes the model's pkId, which resetUnReadFlag
                	// later matches on.
                	String pkId  = cursor.getString(cursor.getColumnIndexOrThrow("updtime"));
                	// Rows with null JSON, or JSON that JsonModelUtil cannot turn into a model,
                	// are skipped without error.
                	if(jsonStr == null) continue;
                	ChatMsgModel model =(ChatMsgModel) JsonModelUtil.getModel(ChatMsgModel.class, jsonStr);
                	if(model == null) continue;
                	model.setUnReadStrNoJson(unReadFlag);
                	model.setPkId(pkId);
                	
                	model.addToList(rtList);
                }
                cursor.close();
                read.close();
                return rtList;
	}	
	
	
	/****
	 * 置为已读
	 * @param msgPkId
	 */
	public void resetUnReadFlag(String msgPkId){
		// Updates every row whose updtime equals msgPkId, storing the flag as the text '0'.
		String  sql = "update "+_tbName+" set unReadFlag = '0' "
				+ " where updtime=?";
		write.execSQL(sql,new String[]{msgPkId});
		write.close();
	}
	
	/****
	 * 
	 * @param model
	 * @param userId
	 */
	public void insert(ChatMsgModel model,String userId){
		String jsonStr = JsonModelUtil.getJsonStr(model);
		ContentValues cv = new ContentValues();
		cv.put("jsonstr", jsonStr);
		// The key comes from ZrUtil.getPkId() rather than the clock; getList orders by it and
		// resetUnReadFlag finds the message by it.
		cv.put("updtime", ZrUtil.getPkId());
		cv.put("userid", userId);	
		cv.put("unReadFlag", model.getUnReadStrNoJson());	
		write.insert(_tbName, null, cv);
		write.close();
	}	
	
	/****
	 * 
	 * @param userId
	 */
	public void deleteAllRecord(String userId){
		String where = "userid=?";
		String[] whereValue = { userId };		
		write.delete(_tbName, where, whereValue);		
		write.close();
	}	

	
}
