/*
 * Lists, deletes and shows history for the logged-in user's own listings on the vehicle/main.go
 * action, filtered by a searchType string. Each call adds the user's rowId from BaseDataContaner
 * and names a server method on the inherited _httpConnectUtil before sending. Both list calls
 * always answer through serverDataReArrived with true. They substitute an empty list when there is
 * no login or no response, so the listener is always called once.
 */
package com.lansazo.cs5u.dao;

import android.app.Activity;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoBase;
import com.lansazo.core.base.HttpConnectionCallback;
import com.lansazo.core.base.ServerListener;
import com.lansazo.core.util.ResponseJsonUtil;
import com.lansazo.cs5u.dto.IdleRowModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MineInfoDao extends DaoBase{
	public MineInfoDao(Activity act) {
		super(act);
		_httpConnectUtil.setAction("vehicle/main.go");
		
	}
	public void getUserCurTaskList(String searchType, final ServerListener listener){
		// Without login data the listener gets an empty list right away on the calling thread and
		// no request is made.
		if(!BaseDataContaner.instance().getLoginData().isHaveLoginInfo()){
			List<IdleRowModel> rtList = new LinkedList<IdleRowModel>();
			listener.serverDataReArrived(rtList, true);
			return;
			
		}
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("searchType", searchType);
		_httpConnectUtil.setMethod("getMyCurIdleInfoList");
		class CurTaskCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				Map<String,Object> params = new HashMap<String, Object>();
				if(rju!=null){
					List<IdleRowModel> carList=rju.getList("idleList", IdleRowModel.class);
					listener.serverDataReArrived(carList, true);
				}else{
					List<IdleRowModel> rtList = new LinkedList<IdleRowModel>();
					listener.serverDataReArrived(rtList, true);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new CurTaskCallback(),false);
	}
	public void deleteUserCurTask(String requestID, String searchType, final ServerListener listener){
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("searchType", searchType);
		// requestID picks the listing to delete within the given searchType.
		params.put("requestId", requestID);
		_httpConnectUtil.setMethod("deleteMyCurIdleInfo");
		class DeleteTaskCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
			}
			
			
		}
		_httpConnectUtil.asyncConnect(params, new DeleteTaskCallback(),false);
		
		
	}
	public void getUserHistoryList(String searchType, final ServerListener listener){
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("searchType", searchType);
		_httpConnectUtil.setMethod("getMyHisIdleInfoList");
		class HistoryCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				Map<String,Object> params = new HashMap<String, Object>();
				List<IdleRowModel> carList=new LinkedList<IdleRowModel>();
				if(rju!=null){
					// The list starts empty and is replaced only when a response arrives, so the
					// listener is called in both cases.
					carList = rju.getList("idleList", IdleRowModel.class);
				}
				listener.serverDataReArrived(carList, true);
			}
		}
		_httpConnectUtil.asyncConnect(params, new HistoryCallback(),false);
	}
	
	

}
