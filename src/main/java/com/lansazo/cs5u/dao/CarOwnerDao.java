/*
 * Wraps the account and listing requests sent to the vehicle/main.go action: phone verification,
 * looking up and registering a user with their vehicle, changing the head image, publishing an
 * idle vehicle, paging through people listings and sending advice text. Each request builds
 * parameters from getInitParams plus the user rowId kept in BaseDataContaner, names the server
 * method on the inherited _httpConnectUtil, then sends asynchronously. Responses are unpacked with
 * ResponseJsonUtil and passed to a DaoCallback or ServerListener, and nothing reaches the caller
 * when the response is null. getRelationPersonList is the exception, answering at once from a
 * local database.
 */
package com.lansazo.cs5u.dao;

import android.app.Activity;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoBase;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.HttpConnectionCallback;
import com.lansazo.core.base.ServerListener;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.ResponseJsonUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.VehicleDemandModel;
import com.lansazo.cs5u.dto.VehicleInfoModel;
import com.lansazo.cs5u.sqllite.RelationUserDBHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarOwnerDao extends DaoBase{
	public CarOwnerDao(Activity act) {
		super(act);
		_httpConnectUtil.setAction("vehicle/main.go");
	}
	/**
	 * Looks up the user and vehicle for a phone and verification code; the callback gets a map
	 * whose userInfo and vehicleInfo entries are null when the response lacks them, with the
	 * server's checkVerifyCode text alongside.
	 */
	public void getVehicleUser(String phone, String verifyCode, final DaoCallback callback) {
		Map<String,String> params=this.getInitParams();
		params.put("phone",phone);
		params.put("verifyCode",verifyCode);
		_httpConnectUtil.setMethod("getVehicleUser");
		class VehicleUserCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					Map<String,Object> params = new HashMap<String, Object>();
					LoginData userInfo=(LoginData)rju.getModel("userInfo", LoginData.class);
					VehicleInfoModel vehicleInfo=(VehicleInfoModel) rju.getModel("vehicleInfo", VehicleInfoModel.class);
					params.put("userInfo", userInfo);
					params.put("vehicleInfo", vehicleInfo);
					params.put("checkVerifyCode", rju.getString("checkVerifyCode"));
					callback.execute(params);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new VehicleUserCallback(),false);
	}
	public void getRelationPersonList(final ServerListener listener){
		RelationUserDBHelper dbHelper=new RelationUserDBHelper();
		// Reads the local relation-user store and calls the listener straight away on the calling
		// thread, with true as the second argument.
		listener.serverDataArrived(dbHelper.getList(), true);
	}
	/**
	 * A userFlag of "1" sends only the person's fields; any other flag also sends the vehicle
	 * fields, so carInfoModel may be null only when the flag is "1".
	 */
	public void addUserAndCar(String userFlag,LoginData userInfo, VehicleInfoModel carInfoModel, final DaoCallback callback){
		Map<String,String> params=this.getInitParams();
		// Concatenating with "" turns a null getter result into the text null rather than leaving
		// the key out.
		params.put("rowId", userInfo.getRowId()+"");
		params.put("loginId", userInfo.getLoginId()+"");
		params.put("userName", userInfo.getUserName());
		params.put("sex", userInfo.getSex());
		params.put("headImageId", userInfo.getHeadImageId());
		// The phone comes from the logged-in user's data, not from userInfo.
		params.put("phone", BaseDataContaner.instance().getLoginData().getPhone());
		params.put("userFlag", userFlag);
		if(!"1".equals(userFlag)){
			params.put("vehicleNum", carInfoModel.getVehicleNum()+"");
			params.put("vehicleName", carInfoModel.getVehicleName()+"");
			params.put("ownerId", carInfoModel.getOwnerId()+"");
			params.put("vehicleType", carInfoModel.getVehicleType()+"");
			params.put("vehicleRowId", carInfoModel.getRowId()+"");
		}
		_httpConnectUtil.setMethod("addUser");
		class AddUserCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					Map<String,Object> map = new HashMap<String, Object>();
					LoginData userModel=(LoginData)rju.getModel("userModel", LoginData.class);
					VehicleInfoModel vehicleInfo=(VehicleInfoModel) rju.getModel("vehicleInfo", VehicleInfoModel.class);
					map.put("userModel", userModel);
					map.put("vehicleInfo", vehicleInfo);
					// The callback gets the server's userModel and vehicleInfo, either of which
					// may be null.
					callback.execute(map);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new AddUserCallback(),false);
	}
	public void updateUserImage(LoginData userInfo, final DaoCallback callback){
		Map<String,String> params=this.getInitParams();
		params.put("rowId", userInfo.getRowId()+"");
		params.put("headImageId", userInfo.getHeadImageId());
		_httpConnectUtil.setMethod("updateUserImage");
		class UpdateImageCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					Map<String,Object> map = new HashMap<String, Object>();
					// The map is always empty; it only signals success.
					callback.execute(map);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new UpdateImageCallback(),false);
	}

	public void publishIdleVehicle(IdleRowModel searchDataModel, final DaoCallback callback) {
		Map<String,String> params=this.getInitParams();
		params.put("price", searchDataModel.getPrice());
		params.put("remark", searchDataModel.getRemark());
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		VehicleInfoModel carInfo = BaseDataContaner.instance().getVehicleInfo();
		// vehicleId is sent only when a vehicle is cached in BaseDataContaner; otherwise the key
		// is left out.
		if(carInfo!=null){
			params.put("vehicleId", carInfo.getRowId());
		}
		params.put("pox", searchDataModel.getPox());
		params.put("poy", searchDataModel.getPoy());
		params.put("location", searchDataModel.getLocation());		
		params.put("poxEnd", searchDataModel.getPoxEnd());
		params.put("poyEnd", searchDataModel.getPoyEnd());
		params.put("endAddress", searchDataModel.getEndAddress());
		params.put("goTime", searchDataModel.getGoTime());
		params.put("pincheType", searchDataModel.getPincheType());
		_httpConnectUtil.setMethod("publishIdleVehicleInfo");
		_httpConnectUtil.asyncConnect(params, new HttpConnectionCallback() {
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					callback.execute(null);
				}
			}
		},false);		
	}	
	public void getPeopleList(IdleRowModel searchData,String pushedIdle,
			final int nextIndex, final ServerListener listener){
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("rowId", searchData.getRequestId());
		VehicleInfoModel carInfo = BaseDataContaner.instance().getVehicleInfo();
		if(carInfo!=null){
			params.put("vehicleId", carInfo.getRowId());
		}
		params.put("pox", searchData.getPox());
		params.put("poy", searchData.getPoy());
		params.put("location", searchData.getLocation());		
		params.put("poxEnd", searchData.getPoxEnd());
		params.put("poyEnd", searchData.getPoyEnd());
		params.put("endAddress", searchData.getEndAddress());
		params.put("goTime", searchData.getGoTime());
		params.put("pushedIdle", pushedIdle);
		params.put("pincheType", searchData.getPincheType());
		// Paging is by row offset with a fixed page size of 15, which the callback below uses to
		// decide whether this was the last page.
		params.put("startRow",nextIndex+"");
		params.put("pageSize","15");
		_httpConnectUtil.setMethod("getPeopleList");
		_httpConnectUtil.asyncConnect(params, new HttpConnectionCallback() {
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					List<IdleRowModel> carList=rju.getList("peopleList", IdleRowModel.class);
					int realAllCount=ZrUtil.string2int(rju.getString("realAllCount"));
					VehicleDemandModel demandModel=(VehicleDemandModel)rju.getModel("demandModel",VehicleDemandModel.class);
					String selfReqId="";
					if(demandModel!=null){
						selfReqId= demandModel.getRowId();
					}
					// The flag is true when no rows remain past this page: with nextIndex 30, a
					// realAllCount of 40 gives 40 <= 45, true, while 50 gives false. selfReqId is
					// the rowId of the caller's own demand, or empty when the response has none.
					listener.serverDataArrived(carList, (realAllCount<=(nextIndex+15)),selfReqId);
				}
			}
		},false);
	}
	public void sendVerifyCode(String phone,final DaoCallback callback) {
		Map<String,String> params=this.getInitParams();
		params.put("phone", phone);		
		_httpConnectUtil.setMethod("sendVerifyCode");
		class VerifyCodeCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					Map<String,String> map = new HashMap<String, String>();
					String checkInterval=rju.getString("checkInterval");
					// The callback receives the phone passed in together with the server's
					// checkInterval text.
					map.put("phone", phone);
					map.put("checkInterval", checkInterval);
					callback.execute(map);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new VerifyCodeCallback(),false);
	}
	public void insertAdvide(String textContent, final DaoCallback callback){
		Map<String,String> params=this.getInitParams();
		params.put("userId", BaseDataContaner.instance().getLoginData().getRowId());
		params.put("adviceText", textContent+"");	
		_httpConnectUtil.setMethod("insertAdvide");
		class InsertAdviceCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				if(rju!=null){
					Map<String,String> map = new HashMap<String, String>();
					callback.execute(map);
				}
			}
		}
		_httpConnectUtil.asyncConnect(params, new InsertAdviceCallback(),false);
	}	

}
