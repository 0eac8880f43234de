/*
 * Sends vehicle-demand requests to the action set in the constructor. Each public method builds a
 * parameter map from getInitParams plus the logged-in user's row id. It then names a server method
 * on the shared _httpConnectUtil, connects, and passes what it reads from the response to the
 * caller's DaoCallback.
 */
package com.lansazo.cs5u.dao;

import android.content.Context;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoBase;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.HttpConnectionCallback;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.ResponseJsonUtil;
import com.lansazo.cs5u.dto.VehicleDemandModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserDemandDao extends DaoBase {
	
	public UserDemandDao(Context act) {
		super(act);
		// Every request from this class goes to this action; only the method name changes between
		// calls.
		_httpConnectUtil.setAction("vehicle/location.go"); 
	}
	
	/**
	 * add vehicle demand
	 * @param demandModel
	 * @param callback
	 */
	public void addVehicleDemand(VehicleDemandModel demandModel, final DaoCallback callback) {
		final Map<String, String> params = this.getInitParams();
		
		LoginData loginData = BaseDataContaner.instance().getLoginData();
		
		// The login data is read from the shared container and getRowId is called on it directly,
		// so a user must be logged in before this method runs.
		params.put("userId", loginData.getRowId() );
		params.put("demandDate", demandModel.getDemandDate() );
		params.put("vehicleSize", demandModel.getVehicleSize() );
		params.put("startAddr", demandModel.getStartAddr() );
		params.put("endAddr", demandModel.getEndAddr() );
		params.put("remark", demandModel.getRemark() );
		
		// The method name is stored on the shared helper, so it has to be set here, before
		// connecting; otherwise the request would go to whatever method the previous call left.
		_httpConnectUtil.setMethod("addVehicleDemand");

		class UserModelCallback implements HttpConnectionCallback  {
			@Override
			public void execute(ResponseJsonUtil response) { 
				// A null response ends the call with a short toast, and the caller's callback is
				// not run.
				if (response == null) {
					Toast.makeText(_context, CfgConst.NO_CONNECT_MSG, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The reply is read as a LoginData under the userModel key and handed to the
				// caller unchanged.
				LoginData userModel = (LoginData) response.getModel("userModel", LoginData.class); 
				
				callback.execute(userModel); 
			}
		}

		_httpConnectUtil.asyncConnect(params, new UserModelCallback(), false);
		
	}
	
	
	
	/**
	 * Requests a page of demands bounded by startIndex and endIndex, each sent as a decimal string
	 * (0 and 10 become "0" and "10"). Unlike addVehicleDemand, it goes through syncConnect.
	 */
	public void getDemandList(int startIndex, int endIndex, final DaoCallback callback) {
		final Map<String, String> params = this.getInitParams(); 
		params.put("startIndex", startIndex + "");
		params.put("endIndex", endIndex + "");
		
		LoginData loginData = BaseDataContaner.instance().getLoginData();
		
		params.put("userId", loginData.getRowId() );

		_httpConnectUtil.setMethod("getDemand");

		_httpConnectUtil.syncConnect(params, new HttpConnectionCallback() {
			@Override
			public void execute(ResponseJsonUtil response) {
				// On a null response the callback is never called, so the caller gets no result at
				// all.
				if (response == null)
					return;
				response.getList("list", VehicleDemandModel.class);
				
				// the callback receives fixed sample rows, not the server list
				Map paraMap = new HashMap<String, List<VehicleDemandModel>>();
				List<VehicleDemandModel> carList = new LinkedList<VehicleDemandModel>();
				VehicleDemandModel model = new VehicleDemandModel();
				model.setDemandDate("20130101120001");//yyyyMMddHHmmss
				
				carList.add(model);
				
				// Callers read two keys from the map: totalRows as a String count and listRows as
				// a List of VehicleDemandModel.
				paraMap.put("totalRows", "1");
				paraMap.put("listRows", carList); 
				
				callback.execute(paraMap);
			}

		});

	}
	
	
	

}
