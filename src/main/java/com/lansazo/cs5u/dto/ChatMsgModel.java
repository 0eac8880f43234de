/*
 * Models one chat message for display, with text or voice content, direction, read state, location
 * and a timestamp string. Some setters tie fields together: setSeconds rewrites the text of a
 * voice message, and setMsgType and the unread string methods map booleans to "1"/"0". addToList
 * decides whether to show the timestamp by comparing minutes with the previous message. Two static
 * factories build canned, already-read HTML text messages from an IdleRowModel.
 */
package com.lansazo.cs5u.dto;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.ZrUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

 public class ChatMsgModel  implements Serializable{
 
	private String addStr ;
	private double latitude;
	private double longitude; 
	
	private String pkId ;
	private String message ; //文字
	private String seconds ; //语音秒数
	
	private String voiceFileName ;
	
	private String date ;//yyyy-MM-dd HH:mm:ss
	
	
	private boolean isShowDate = true ;//如果相邻两条信息 分钟级时间相等 则不显示 时间 
	
	private boolean isReceiveMsg = true ;
	private boolean isUnRead = true ;
	
	private int status = 0 ;
	private boolean isHaveDownload = true ;

	private String type = "1" ;
	private int curPlaying = 0 ;//用来循环标记语音播放
	
	public ChatMsgModel() {
		// Delegates with a null date and null text and marks the message as received; the name
		// argument of the other constructor is never stored.
		this ( null, null, null, true );
	}
	

	public ChatMsgModel(String name, String date, String text, boolean isReceiveMsg ) {
		super();
		this.date = date;
		this.message = text;
		this.isReceiveMsg = isReceiveMsg;
	}
	
	
	/**
	 * Matches only the full-width "TEL：" marker that getAutoChatModelOffLine writes, so text with
	 * an ASCII colon after TEL does not count.
	 */
	public boolean isTelMessage(){
		if (this.message != null && this.message.length() > 0 
				&& this.message.indexOf("TEL：") > -1 ){ 
			return true  ;
		}
		return false ;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	
	public String getAddStr() {
		return addStr;
	}

	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	

	public boolean isShowDateNoJson() {
		return isShowDate;
	}

	public void setShowDateNoJson(boolean isShowDate) {
		this.isShowDate = isShowDate;
	}


	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	
	
	public String getMsgType() {
		// Received maps to "1" and sent maps to "0", the reverse of setMsgType.
		return this.isReceiveMsg ? "1" : "0" ;
	}
	
	/**
	 * Any value other than exactly "1", including null, marks the message as sent.
	 */
	public void setMsgType(String value ) {
		if ("1".equals(value)){
			isReceiveMsg = true; 
		} else {
			isReceiveMsg =  false ;
		}
	}
	
	
	
	/**
	 * Cycles the counter 1, 2, 3, 1, …; starting from the default 0, the first call gives 1.
	 */
	public void setPlaying() {
		curPlaying ++ ;
		if (curPlaying > 3 ){
			curPlaying = 1 ;
		}
	} 

	public boolean isReceiveMsg() {
		return isReceiveMsg;
	}

	public void setReceiveMsg(boolean isReceiveMsg) {
		this.isReceiveMsg = isReceiveMsg;
	}
	
	public boolean isUnReadNoJson() {
		return isUnRead;
	}

	public void setUnReadNoJson(boolean isUnRead) {
		this.isUnRead = isUnRead;
	}
	
	public void setUnReadStrNoJson(String unReadFlag) {//"1":0
		// Only "1" counts as unread; null or any other string marks the message as read.
		isUnRead = "1".equals(unReadFlag) ? true : false ;
	}
 
	
	public String getUnReadStrNoJson() {//"1":0
		return  isUnRead ? "1" : "0" ;
	}
	
	public int getCurPlaying(){
		return curPlaying ;
	}

	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public int getStatus() {
		return status;
	}

	public boolean isHaveDownload() {
		return isHaveDownload;
	}

	public void setHaveDownload(boolean isHaveDownload) {
		this.isHaveDownload = isHaveDownload;
	}
	public String getSeconds() {
		// Null and empty both come back as "", so callers never get null.
		return (seconds == null || seconds.length() == 0 ) ? "" : seconds ;
	}
	public String getSecondsShow() {
		// Appends a double quote as the seconds mark, so "5" shows as 5"; an empty value stays
		// empty.
		return ((seconds == null || seconds.length() == 0  ) ? "" : ( seconds + "\"" ) );
	}
	
	/**
	 * Call setType before this setter: only when the type already equals MSG_TYPE_VOICE is the
	 * message text replaced with ZrUtil.getBlock of the seconds.
	 */
	public void setSeconds(String seconds) {
		
		this.seconds = seconds ;
		if (CfgConst.MSG_TYPE_VOICE.equals(this.type)){
			setMessage(ZrUtil.getBlock(this.seconds));
		}
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}

	public void setVoiceFileName(String voiceFileName) {
		this.voiceFileName = voiceFileName;
	}
	

	public String getDate() {
		return date;
	}

	public void setDate(String date ) {
		this.date = date;
	}
	public String getShowDateForChat() {
		return ZrUtil.getShowDateForChat( getDate()  ) ;
	}

	//格式化到分钟 去掉秒数 为了 相邻两条 是否显示时间 的判断
	public String getDateMinuteNoJson() {
		// Keeps the first 16 characters, so "2013-01-01 12:00:59" becomes "2013-01-01 12:00". A
		// null date or one shorter than 16 characters gives "".
		return (date != null && date.length() >= 16 ) ? date.substring(0, 16) : "" ;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	
	/**
	 * Joins the intercom prefix, type, login id and seconds with underscores. For example, type
	 * "2", id "abc" and seconds "5" give prefix + "2_abc_5". Empty seconds leave a trailing
	 * underscore, and a user must be logged in.
	 */
	public String getNoticationTitle(){ 
		
		String title = CfgConst.NOTIFICATION_TITLEPREFIX_INTERCOM
				+ getType() + "_"  + BaseDataContaner.instance().getLoginData().getLoginId() + "_" 
				+ getSeconds();
		
		return title ;
	}

	
	/**
	 * Builds a canned received text message, dated now, from the other party's idle-row data.
	 * searchType "1" picks the car-owner greeting with vehicle and price; any other value picks
	 * the ride request. isWorkType swaps the planned trip time for commuting hours, so there are
	 * four HTML texts in all.
	 */
	public static ChatMsgModel getAutoChatModel( IdleRowModel model ){
		
		ChatMsgModel autoEntity = new ChatMsgModel();
		
		autoEntity.setDate (ZrUtil.formatDate( new Date(System.currentTimeMillis()) ) );
		autoEntity.setReceiveMsg( true);
		autoEntity.setType(CfgConst.MSG_TYPE_TEXT);  
		
		String msg  ;
		
		if ("1".equals( model.getSearchType() )) {
			if (!model.isWorkType()) {
				msg = "Hi! 我是 " + ZrUtil.formatNull( model.getUserName() )
					+ "，&nbsp;&nbsp;" + ZrUtil.formatNull( model.getSexShow() ) + "<br>我打算 <font color='#3CB371'>" + ZrUtil.formatNull( model.getGoTimeShortShow() )
					+ "</font><br>从： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getLocation() ) 
					+ "</font><br>到： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getEndAddress() ) 
					+ "</font><br>我的车是：<font color='#3CB371'>" + ZrUtil.formatNull( model.getVehicleName() ) 
					+ "</font><br>价格：" + ZrUtil.formatNull( model.getPriceShow() )
					+ "<br>" + ZrUtil.formatShowNull( model.getRemark() )
					+ "<br>和您同路，是否可以进一步沟通一下？<br>";
			} else {
				msg = "Hi! 我是 " + ZrUtil.formatNull( model.getUserName() )
					+ "，&nbsp;&nbsp;" + ZrUtil.formatNull( model.getSexShow() ) + "<br>我上下班时间： <font color='#3CB371'>" + ZrUtil.formatNull( model.getGoTimeShortShow() )
					+ "</font><br>从： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getLocation() ) 
					+ "</font><br>到： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getEndAddress() ) 
					+ "</font><br>我的车是：<font color='#3CB371'>" + ZrUtil.formatNull( model.getVehicleName() ) 
					+ "</font><br>价格：" + ZrUtil.formatNull( model.getPriceShow() )
					+ "<br>" + ZrUtil.formatShowNull( model.getRemark() )
					+ "<br>和您同路，是否可以进一步沟通一下？";
			}
		} else{
			
			if (!model.isWorkType()) {
				msg = "Hi! 我是 " + ZrUtil.formatNull( model.getUserName() )
					+ "，&nbsp;&nbsp;" + ZrUtil.formatNull( model.getSexShow() ) + "<br>我打算 <font color='#3CB371'>" + ZrUtil.formatNull( model.getGoTimeShortShow() )
					+ "</font><br>从： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getLocation() ) 
					+ "</font><br>到： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getEndAddress() ) 
					+ "</font><br>和您同路，是否可以捎我一程？";
			} else {
				msg = "Hi! 我是 " + ZrUtil.formatNull( model.getUserName() )
					+ "，&nbsp;&nbsp;" + ZrUtil.formatNull( model.getSexShow() ) + "<br>我上下班时间： <font color='#3CB371'>" + ZrUtil.formatNull( model.getGoTimeShortShow() )
					+ "</font><br>从： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getLocation() ) 
					+ "</font><br>到： <font color='#87CEEB'>" + ZrUtil.formatNull( model.getEndAddress() ) 
					+ "</font><br>和您同路，是否可以捎我一程？";
			}
		}
		
		autoEntity.setMessage(  msg );
		autoEntity.setUnReadNoJson( false );//都已读
		
		return autoEntity ;
	}
	
	/**
	 * Builds the canned away reply, dated now and already read. Its text puts the other user's
	 * phone after the "TEL：" marker, so isTelMessage returns true for it.
	 */
	public static ChatMsgModel getAutoChatModelOffLine( IdleRowModel model ){
		
		ChatMsgModel autoEntity = new ChatMsgModel();
		
		autoEntity.setDate (ZrUtil.formatDate( new Date(System.currentTimeMillis()) ) );
		autoEntity.setReceiveMsg( true);
		autoEntity.setType(CfgConst.MSG_TYPE_TEXT); 
		
		String msg  ;
		 
			msg = "您好，我现在不在线。有需要请戳一下！<br>"
					+" TEL：<a href=''><font color='#0033FF'>" + ZrUtil.formatNull( model.getPhone() ) + "</font></a>"  ; 
 
		autoEntity.setMessage(  msg );
		autoEntity.setUnReadNoJson( false );//都已读
		
		return autoEntity ;
	}

	
	/**
	 * 聊天记录 列表 
	 * @param mDataArrays
	 */
	public void addToList(List<ChatMsgModel> mDataArrays) {
		// A null list leaves this message unchanged and unadded. Otherwise the message shows its
		// date unless the last list item falls in the same minute: 12:00:59 after 12:00:05 on the
		// same day is hidden, 12:01:00 is shown.
		if (mDataArrays != null) {
			// 对 showDate 进行赋值
			this.setShowDateNoJson(true);
			if (mDataArrays.size() > 0) {
				ChatMsgModel preModel = mDataArrays.get(mDataArrays.size() - 1);

				String dateMinute =  preModel.getDateMinuteNoJson();
				String thisDateMinute = this.getDateMinuteNoJson();

				// Two dates shorter than 16 characters both reduce to "" and so also count as the
				// same minute.
				if (dateMinute != null && dateMinute.equals(thisDateMinute)) {
					this.setShowDateNoJson(false);
				}
			}

			mDataArrays.add(this);
		}
	} 
}
