/*
 * Wraps the chat-related server calls: getting a primary key, checking whether another user is
 * online, sending push notifications and fetching voice files. getServerPkId, getUserOnlineState
 * and RecieveVoiceFile wrap the caller's DaoCallback in a local callback. That callback does
 * nothing when either the response or the DaoCallback is null. Each call starts an asynchronous
 * request on the shared _httpConnectUtil. Only getServerPkId uses the action and method names; the
 * online check builds its own push-server URL, and the other calls use dedicated helper methods.
 */
package com.lansazo.cs5u.dao;

import android.content.Context;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoBase;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.HttpConnectionCallback;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.ResponseJsonUtil;
import com.lansazo.cs5u.dto.ChatMsgModel;
import com.lansazo.cs5u.dto.NotificationInfoModel;

import java.util.Map;

public class VoiceChatDao extends DaoBase {
	
	public VoiceChatDao(Context act) {
		super(act);
		_httpConnectUtil.setAction("vehicle/main.go");
	}

	/**
	 * 从服务器得到主键 pkId
	 * @param callback
	 */
	public void getServerPkId(final DaoCallback callback) {
		final Map<String, String> params = this.getInitParams();
		
		_httpConnectUtil.setMethod("getPkId");

		class PkIdCallback implements HttpConnectionCallback  {
			@Override
			public void execute(ResponseJsonUtil response) {
				if (response == null || callback == null) {
					return;
				}

				// Only the pkId value of the reply reaches the caller.
				callback.execute(response.getValue("pkId")); 
			}
		}
		
		_httpConnectUtil.asyncConnect(params, new PkIdCallback());

	}
	
	public void getUserOnlineState(String userId, final DaoCallback callback){
		final Map<String, String> params = this.getInitParams();
		params.put("userId", userId);
		// sendUserId is the logged-in user's row id, so login data must already be set.
		params.put("sendUserId", BaseDataContaner.instance().getLoginData().getRowId());
		
		// The query string fixes the push-server action and the broadcast flag; the two user ids
		// travel in params instead.
		String url = CfgConst.getPushServerRootUrl() + "notification?action=getOnlineState&broadcast=S";
		
		class OnlineStateCallback implements HttpConnectionCallback  {
			@Override
			public void execute(ResponseJsonUtil response) {
				if (response == null || callback == null) {
					return;
				}

				// The raw reply string is passed on without any parsing.
				callback.execute(response.getStringResult()); 
			}
		}
		
		_httpConnectUtil.asyncDoGet( url, params, new OnlineStateCallback());
	}
	
	/**
	 * 发送个is online 的推送让 对方返回反馈 来判断是否在线
	 * @param aim
	 */
	public void sendAskOnlinePush( String aim){
		
		// Passes null as the callback, so this call returns nothing to its caller.
		_httpConnectUtil.asyncSendAskIsOnLine(aim, null);
	}
	
	public void sendMessage(NotificationInfoModel noticationModel,
			final DaoCallback callback) {
		
		class SendNotificationCallback implements HttpConnectionCallback  {
			@Override
			public void execute(ResponseJsonUtil response) {
				if (callback == null) {
					return;
				}
			}
		}
		
		_httpConnectUtil.asyncSendNotification(noticationModel, new SendNotificationCallback());
	}
	
	/**
	 * 接收语音文件
	 * @param modelDx
	 * @param callback
	 */
	public void RecieveVoiceFile(ChatMsgModel modelDx, final DaoCallback callback){
		
		class ReceiveFileCallback implements HttpConnectionCallback  {
			@Override
			public void execute(ResponseJsonUtil response) {
				if (response == null || callback == null) {
					return;
				}
				
				callback.execute(response.getStringResult()); 
			}
		}
		
		// Only the voice file name is taken from the model, and the callback receives the reply as
		// a raw string.
		_httpConnectUtil.asyncReceiveFile(modelDx.getVoiceFileName(), new ReceiveFileCallback());
		
	}
	
	
}
