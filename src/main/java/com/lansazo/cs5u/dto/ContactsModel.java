/*
 * Pairs the user's own idle-row record with the other side's and keeps an unread-message counter.
 * The InterComData constructor copies both records and writes a preview of the last message onto
 * the self record. For storage, serialSubModel flattens both records to JSON strings and
 * deserializeSubModel rebuilds them. deserializeSubModel reads only the string fields, so those
 * must be filled first, by serialSubModel or the setters.
 */
package com.lansazo.cs5u.dto;

import com.lansazo.core.data.InterComData;
import com.lansazo.core.util.JsonModelUtil;

import java.io.Serializable;

/**
 * 比 IdleRowModel 多了 两者之间的最后一次聊天信息
 *
 */
public class ContactsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	
	private String selfIdleModelSerialStr = null ; //这是保存是json  serialSubModel   拿到之后 设置selfIdleModel 的属性
	private String otherSideIdleModelSerialStr = null  ;

	private IdleRowModel selfIdleModel ; //自己的最原始的 空闲车辆/人
	private IdleRowModel otherSideIdleModel ;//对方
	
	private int unReadMsgCount = 0 ;

	
	public ContactsModel() {
		super(); 
	}

	public ContactsModel( InterComData interComData) {
		super();
		
		// Both records are taken straight from interComData, and the self record must be non-null
		// because the preview is written onto it.
		this.selfIdleModel = interComData.getSelfUserIdleModel(); 
		this.otherSideIdleModel = interComData.getSendUserIdleModel(); 
		
		// The checks run in order and the first match wins: text keeps its content; voice, image
		// and location get a bracketed tag; anything else sets the preview to "".
		if ( interComData.isTextMsg() ){
			this.selfIdleModel.setTheLastChartMsg( interComData.getTextMsg() );
		} else if ( interComData.isVoice()  ){
			this.selfIdleModel.setTheLastChartMsg( ("[语音]") );
		} else if ( interComData.isImageMsg()  ){
			this.selfIdleModel.setTheLastChartMsg( ("[图片]") );
		} else if ( interComData.isLocationMsg()  ){
			this.selfIdleModel.setTheLastChartMsg( ("[位置]") );
		} else {
			this.selfIdleModel.setTheLastChartMsg( "" );
		}
	}

	public  IdleRowModel getSelfIdleModelNoJson() {
		return selfIdleModel;
	}

	public void setSelfIdleModel(IdleRowModel selfIdleModel) {
		this.selfIdleModel = selfIdleModel;
	}

	public IdleRowModel getOtherSideIdleModelNoJson() {
		return otherSideIdleModel;
	}

	public void setOtherSideIdleModel(IdleRowModel otherSideIdleModel) {
		this.otherSideIdleModel = otherSideIdleModel;
	}
	
	public String getSelfIdleModelSerialStr() {
		return selfIdleModelSerialStr;
	}

	public void setSelfIdleModelSerialStr(String selfIdleModelSerialStr) {
		this.selfIdleModelSerialStr = selfIdleModelSerialStr;
	}

	public String getOtherSideIdleModelSerialStr() {
		return otherSideIdleModelSerialStr;
	}

	public void setOtherSideIdleModelSerialStr(String otherSideIdleModelSerialStr) {
		this.otherSideIdleModelSerialStr = otherSideIdleModelSerialStr;
	}
	
	public void serialSubModel(){ 
		
		// The strings are not updated by the record setters, so this must run again after either
		// record changes.
		this.selfIdleModelSerialStr = JsonModelUtil.getJsonStr( this.selfIdleModel );
		
		this.otherSideIdleModelSerialStr = JsonModelUtil.getJsonStr( this.otherSideIdleModel );
	}
	
	public void deserializeSubModel() {
		
		// Overwrites both record fields with objects parsed from the stored strings, dropping
		// whatever objects were held before.
		this.selfIdleModel = (IdleRowModel) JsonModelUtil.getModel( IdleRowModel.class, this.selfIdleModelSerialStr );
		
		this.otherSideIdleModel = (IdleRowModel) JsonModelUtil.getModel( IdleRowModel.class, this.otherSideIdleModelSerialStr );
	}
	

	public String getUserId(){
		// Id and name come from the other side's record and are null when that record is missing.
		return otherSideIdleModel != null ? otherSideIdleModel.getUserId() : null ;
	}
	
	public String getUserName(){
		return otherSideIdleModel != null  ? otherSideIdleModel.getUserName() : null ;
	}
	
	
	public String getTheLastChartMsg(){
		// The preview falls back to "" when there is no self record.
		return selfIdleModel != null ? selfIdleModel.getTheLastChartMsg() : "" ;
	}
	
	public boolean isRead(){
		// Read means the counter is exactly zero; addUnReadcount raises it by one per call, and
		// only setUnReadMsgCount can lower it.
		return unReadMsgCount == 0 ;
	}

	public int getUnReadMsgCount() {
		return unReadMsgCount;
	}
	
	public void addUnReadcount( ){
		this.unReadMsgCount ++;
	}
	
	public void setUnReadMsgCount(int unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}
}
