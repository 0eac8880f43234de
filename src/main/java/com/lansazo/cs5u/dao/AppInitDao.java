/*
 * Sends a logged-in user's verification data to the server's vehicle/acl.go action, reads back
 * their authorization state, and sends two online-presence notifications. Every request starts
 * from getInitParams and adds the userId read from the shared BaseDataContaner login data. It then
 * names the server method on the inherited _httpConnectUtil and sends asynchronously. The caller's
 * DaoCallback runs only when a non-null response arrives. getUserAuthInfo is the one call that
 * writes back into shared state, copying the car and ID auth states into the login data.
 */
package com.lansazo.cs5u.dao;

import android.content.Context;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoBase;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.HttpConnectionCallback;
import com.lansazo.core.data.AuthInfoData;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.ResponseJsonUtil;

import java.util.HashMap;
import java.util.Map;

public class AppInitDao extends DaoBase{


	public AppInitDao(Context act) {
		super(act);
		// Every request from this DAO goes to this action, and each method then only picks the
		// server method by name.
		_httpConnectUtil.setAction("vehicle/acl.go");
	}

	public void submitDriveAuthInfo(AuthInfoData authInfoData,
			final DaoCallback callback) {
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("imgNameJsz1",authInfoData.getImgNameJsz1());
		params.put("imgNameJsz2",authInfoData.getImgNameJsz2()); 
		params.put("imgNameXsz1",authInfoData.getImgNameXsz1()); 
		params.put("imgNameXsz2",authInfoData.getImgNameXsz2());
		_httpConnectUtil.setMethod("submitDriveAuthInfo");
		class DriveAuthCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					// Callers get null, so only the fact of success reaches them; a null response
					// calls nothing.
					callback.execute(null);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new DriveAuthCallback(),false);
		
	}


	public void submitIDAuthInfo(AuthInfoData authInfoData,
			final DaoCallback callback) {
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("imgNameID1",authInfoData.getImgNameID1());
		params.put("imgNameID2",authInfoData.getImgNameID2()); 
		_httpConnectUtil.setMethod("submitIDAuthInfo");
		class IdAuthCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					callback.execute(null);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new IdAuthCallback(),false);
		
	}


	public void getUserAuthInfo(final DaoCallback callback) {
		// Without login data no request is made and the callback never runs.
		if(BaseDataContaner.instance().getLoginData().isHaveLoginInfo()){
			Map<String,String> params=this.getInitParams();
			params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
			_httpConnectUtil.setMethod("getUserAuthInfo");
			class UserAuthCallback implements HttpConnectionCallback{
				@Override
				public void execute(ResponseJsonUtil rju) {
					if(rju!=null){
						Map<String,Object> map2 = new HashMap<String, Object>();
						LoginData userInfo=(LoginData)rju.getModel("authInfo", LoginData.class);
						if(userInfo!=null){
							BaseDataContaner.instance().getLoginData().setCarAuthState(userInfo.getCarAuthState());
							BaseDataContaner.instance().getLoginData().setIdAuthState(userInfo.getIdAuthState());
							// Set only when the response carried authInfo; the callback below
							// still gets true when it did not.
							BaseDataContaner.instance().getLoginData().setLoadAuthStateOk(true);
						}
						callback.execute(true);
					}
				}
			}
			_httpConnectUtil.asyncConnect(params, new UserAuthCallback(),false);
		}
		
	}
	public void sendOnline(){
		if(BaseDataContaner.instance().getLoginData().isHaveLoginInfo()){
			Map<String,String> params=this.getInitParams();
			params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
			// This goes to the push server root URL rather than the action set in the constructor,
			// and passes a null callback, so no result is reported back.
			String url=CfgConst.getPushServerRootUrl()+"notification?action=flusMeOnlineState&broadcast=S";
			_httpConnectUtil.asyncDoGet(url, params, null);
		}
	}
	public void sendAskOnlinePush(String userId){
		_httpConnectUtil.asyncSendAskIsOnLine(userId, null);
	}

}
