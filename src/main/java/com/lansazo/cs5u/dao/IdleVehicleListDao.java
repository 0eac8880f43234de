/*
 * Publishes a passenger's trip demand and pages through idle vehicles matching it on the
 * vehicle/location.go action, and keeps a local history of chosen destinations. The network calls
 * follow the same pattern as the other DAOs: parameters from getInitParams plus the logged-in
 * rowId, a server method name on the inherited _httpConnectUtil, then an asynchronous send. The
 * result reaches the caller only when the response is non-null. The destination history is a JSON
 * array in the local cache under CfgConst.HIS_DES_LOCATION_KEY, newest first. addHisLocationList
 * rebuilds it by reading it, dropping any entry with the same address, inserting the new one at
 * the front and writing the whole list back.
 */
package com.lansazo.cs5u.dao;

import android.content.Context;
import android.util.Log;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoBase;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.HttpConnectionCallback;
import com.lansazo.core.base.ServerListener;
import com.lansazo.core.data.LocationModel;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.JsonModelUtil;
import com.lansazo.core.util.JsonUtil;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.core.util.ResponseJsonUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.VehicleDemandModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdleVehicleListDao extends DaoBase{
	public IdleVehicleListDao(Context act) {
		super(act);
		_httpConnectUtil.setAction("vehicle/location.go");
	}
	public void publishIdlePeople(IdleRowModel searchData,final DaoCallback callback){
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("pox", searchData.getPox());
		params.put("poy", searchData.getPoy());
		params.put("location", searchData.getLocation());		
		params.put("poxEnd", searchData.getPoxEnd());
		params.put("poyEnd", searchData.getPoyEnd());
		params.put("endAddress", searchData.getEndAddress());
		params.put("goTime", searchData.getGoTime());
		params.put("pincheType", searchData.getPincheType());
		params.put("remark", searchData.getRemark());
		_httpConnectUtil.setMethod("publishVehicleDemandInfo");
		_httpConnectUtil.asyncConnect(params, new HttpConnectionCallback() {
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					callback.execute(null);
				}
			}
		},false);
	}	
	public void getIdleVehicle(IdleRowModel idleRowData, String pushedIdle,
			final int nextIndex, final ServerListener listener) {
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		// rowId carries the request id of the search data, and startRow with pageSize 15 selects
		// the page.
		params.put("rowId", idleRowData.getRequestId());
		params.put("pox", idleRowData.getPox());
		params.put("poy", idleRowData.getPoy());
		params.put("location", idleRowData.getLocation());		
		params.put("poxEnd", idleRowData.getPoxEnd());
		params.put("poyEnd", idleRowData.getPoyEnd());
		params.put("endAddress", idleRowData.getEndAddress());
		params.put("goTime", idleRowData.getGoTime());
		params.put("pushedIdle", pushedIdle);
		params.put("pincheType", idleRowData.getPincheType());
		params.put("startRow",nextIndex+"");
		params.put("pageSize","15");
		_httpConnectUtil.setMethod("getIdleVehicle");
		_httpConnectUtil.asyncConnect(params, new HttpConnectionCallback() {
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					List<IdleRowModel> carList=rju.getList("idleList", IdleRowModel.class);
					int realAllCount=ZrUtil.string2int(rju.getString("realAllCount"));
					Log.v("", "==realAllCount=="+realAllCount);
					VehicleDemandModel demandModel=(VehicleDemandModel)rju.getModel("demandModel",VehicleDemandModel.class);
					String selfReqId="";
					if(demandModel!=null){
						selfReqId= demandModel.getRowId();
					}
					// true marks the last page when realAllCount <= nextIndex + 15; for example,
					// 20 rows from offset 15 gives 20 <= 30. selfReqId stays empty when the
					// response has no demandModel.
					listener.serverDataArrived(carList, (realAllCount<=(nextIndex+15)),selfReqId);
				}
			}
		},false);
	}
	
	//数据操作
	public List<LocationModel> getHisLocationList(){
		List<LocationModel> rtList=new ArrayList<LocationModel>();
		// Any read or parse failure is swallowed, and entries parsed before it stay in the
		// returned list.
		try {
			String jsonStr=LocalDataUtil.readCacheData(CfgConst.HIS_DES_LOCATION_KEY);
			// A missing or empty cache entry yields an empty list.
			if(jsonStr==null || jsonStr.length()<=0){
				return rtList;
			}
			JSONArray jsonArr=new JSONArray(jsonStr);
			for(int i=0;i<jsonArr.length();i++){
				JSONObject jsonObj=jsonArr.getJSONObject(i);
				LocationModel locationModel=(LocationModel) JsonModelUtil.getModel(LocationModel.class, jsonObj);
				// Every entry read from history is tagged with data type 2.
				locationModel.setDataType(2);
				rtList.add(locationModel);
			}
		} catch (Exception e) {
		}
		return rtList;
	}
	public void addHisLocationList(LocationModel locationModel){
		if(locationModel==null){
			return;
		}
		// Entries without an address are not stored, since the address is what identifies
		// duplicates.
		if(locationModel.getAddrStr()==null || locationModel.getAddrStr().length()==0){
			return;
		}
		List<LocationModel> rtList=getHisLocationList();
		removeExist(rtList,locationModel);
		locationModel.setAddTime(ZrUtil.getFormatNowMinute());
		// Newest first: the entry is stamped with the current minute and put at index 0.
		rtList.add(0, locationModel);
		try {
			String jsonStr=JsonUtil.getJsonArrStr(rtList);
			LocalDataUtil.writeCacheData(jsonStr, CfgConst.HIS_DES_LOCATION_KEY);
		} catch (Exception e) {
		}
	}
	private void removeExist(List<LocationModel> list,LocationModel locationModel){
		if(locationModel==null){
			return;
		}
		for(int i=0;i<list.size();i++){
			// Only the first entry with the same address is removed; as long as history is written
			// only through addHisLocationList, there is at most one.
			if(locationModel.getAddrStr().equals(list.get(i).getAddrStr())){
				list.remove(i);
				return;
			}
		}
		
	}
	
	
}
