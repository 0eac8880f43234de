/*
 * Turns a received push message into a typed chat message; the message arrives as a title plus a
 * Base64-encoded JSON body. Callers set titleStr and msgStr, then call InitReceive, which sets
 * type from the title and decodes the body into notificationModel. The content getters read that
 * model and return defaults while it is null instead of throwing.
 */
package com.lansazo.core.data;

import com.lansazo.core.util.Base64Utils;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.JsonModelUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.NotificationInfoModel;

import java.util.Date;

public class InterComData {
	private static final String TAG = "InterComData";
	
	private String titleStr;
	private String msgStr;
	private String type;
	private String createTimeServer;
	private NotificationInfoModel notificationModel;
	private boolean isSelf = false;
	
	/**
	 * Returns early on a null or empty title, leaving type and notificationModel as they were.
	 * Otherwise type is the first underscore-separated piece left after the intercom prefix is
	 * removed: the prefix followed by "TEXT_42" gives "TEXT".
	 */
	public void InitReceive(){
		//根据推送的title 把 消息的类型 区分出来
		if(titleStr==null||titleStr.length()==0)return ;
		String[] oArr = titleStr.replace(CfgConst.NOTIFICATION_TITLEPREFIX_INTERCOM, "").split("_");
		if(oArr!=null&&oArr.length>0){
			this.setType(oArr[0]);
		}
		
		isSelf = false;
		
		//解码消息体
		notificationModel = (NotificationInfoModel) JsonModelUtil
				.getModel(NotificationInfoModel.class
						,Base64Utils.getStrFromBASE64ForUrl(msgStr));
		// The model is null when msgStr is null, does not decode to a JSON object, or cannot be
		// turned into a model, since each decode step returns null then.
		if(notificationModel!=null)
			notificationModel.deserializeSubModel();
	}
	
	/**
	 * Matching ignores case, so "text" counts as a text message; a null type matches none.
	 */
	public boolean isTextMsg(){
		return CfgConst.MSG_TYPE_TEXT.equalsIgnoreCase(getType());
	}
	public boolean isImageMsg(){
		return CfgConst.MSG_TYPE_IMAGE.equalsIgnoreCase(getType());
	}
	public boolean isLocationMsg(){
		return CfgConst.MSG_TYPE_LOCATION.equalsIgnoreCase(getType());
	}
	public boolean isVoice(){
		return CfgConst.MSG_TYPE_VOICE.equalsIgnoreCase(getType());
	}
	
	public String getSendUserId(){
		return  notificationModel!=null && notificationModel.getSelfIdleModelNoJson()!=null ?
				notificationModel.getSelfIdleModelNoJson().getUserId():null;
	}
	
	public String getSendUserName(){
		return  notificationModel!=null 
				&& notificationModel.getSelfIdleModelNoJson()!=null ?
				notificationModel.getSelfIdleModelNoJson().getUserName():null;
	}
	
	public IdleRowModel getSendUserIdleModel(){
		return  notificationModel!=null ?
				notificationModel.getSelfIdleModelNoJson():null;
	}
	
	/**
	 * Reads the model's other-side idle model, while getSendUserIdleModel reads its self model.
	 */
	public IdleRowModel getSelfUserIdleModel(){
		return  notificationModel!=null ?
				notificationModel.getOtherSideIdleModelNoJson():null;
	}
	
	/**
	 * Text getters fall back to an empty string, getVoiceFileName and the sender getters to null,
	 * and the coordinates to 0.
	 */
	public String getSeconds(){
		return  notificationModel!=null && notificationModel.getMsgModelNoJson()!=null?
				notificationModel.getMsgModelNoJson().getSeconds():"";
	}
	
	public String getVoiceFileName(){
		return  notificationModel!=null && notificationModel.getMsgModelNoJson()!=null?
				notificationModel.getMsgModelNoJson().getVoiceFileName():null;
	}
	
	public double getLatitude(){
		return  notificationModel!=null && notificationModel.getMsgModelNoJson()!=null?
				notificationModel.getMsgModelNoJson().getLatitude():0;
	}
	
	public double getLongitude(){
		return  notificationModel!=null && notificationModel.getMsgModelNoJson()!=null?
				notificationModel.getMsgModelNoJson().getLongitude():0;
	}
	
	public String getAddStr(){
		return  notificationModel!=null && notificationModel.getMsgModelNoJson()!=null?
				notificationModel.getMsgModelNoJson().getAddStr():"";
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getTextMsg(){
		return  notificationModel!=null && notificationModel.getMsgModelNoJson()!=null?
				notificationModel.getMsgModelNoJson().getMessage():"";
	}
	
	public String getCreateTimeServer() {
		return createTimeServer;
	}
	
	public void setCreateTimeServer(String createTimeServer) {
		this.createTimeServer = createTimeServer;
	}
	
	/**
	 * Long.parseLong throws NumberFormatException if createTimeServer is null or not a decimal
	 * number; the value is read as milliseconds since the epoch.
	 */
	public String getCreateTimeFormat(){
		return ZrUtil.formatDate(new Date(Long.parseLong(createTimeServer)));
	}

	public String getTitleStr() {
		return titleStr;
	}
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
	public String getMsgStr() {
		return msgStr;
	}
	public void setMsgStr(String msgStr) {
		this.msgStr = msgStr;
	}
}
