/*
 * Lazily created singleton holding app-wide state: current location and city, login data, vehicle
 * info, the city list, and notification ids per key. Login data and vehicle info fall back to JSON
 * cached in the private preferences file when the in-memory copy lacks data. The city list is read
 * from a bundled SQLite file the first time it is requested. The `database` field is shared
 * between initAllCitys and getCityNames and is open only during that load.
 */
package com.lansazo.core.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansazo.core.data.LocationModel;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.JsonModelUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.dto.CityModel;
import com.lansazo.cs5u.dto.ContactsModel;
import com.lansazo.cs5u.dto.UrlDataModel;
import com.lansazo.cs5u.dto.VehicleInfoModel;
import com.lansazo.cs5u.sqllite.CityDBHelper;
import com.lansazo.cs5u.sqllite.RelationUserDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataContaner {
	private static BaseDataContaner _instance = null;
	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static BaseDataContaner instance(){
		if(_instance == null ){
			_instance = new BaseDataContaner();
		}
		return _instance;
	}
	
	/**
	 * This object is kept for the singleton's lifetime; setCurLocationModel only overwrites its
	 * city name.
	 */
	private CityModel _curCityModel = new CityModel();
	
	private LocationModel curLocationModel = null;

	/**
	 * Maps a rid to its notification id, stored as a decimal string and parsed back on lookup.
	 */
	private Map<String, String > notifyIdMap = new HashMap<String, String>();
	
	/**
	 * Returns an empty string for a null contact or a count of zero or less; with 3 unread it
	 * yields the user name followed by "发来3条信息".
	 */
	public String getNotifyMsg(ContactsModel curContactModel){
		if(curContactModel != null && curContactModel.getUnReadMsgCount() > 0){
			return curContactModel.getUserName()+"发来"+curContactModel.getUnReadMsgCount()+"条信息";
		}
		return "";
	}
	
	public int windowPixWidth = 0;
	
	private ArrayList<CityModel> allCityNames;
	
	public ArrayList<CityModel> getAllCityNames(Context context) {
		// An empty list counts as not loaded, so an empty table causes a fresh query on every
		// call.
		if(allCityNames == null || allCityNames.size() == 0){
			initAllCitys(context);
		}
		return allCityNames;
	}

	public void setAllCityNames(ArrayList<CityModel> allCityNames) {
		this.allCityNames = allCityNames;
	}


	private UrlDataModel urlData;

	private void initAllCitys(Context context){
		//打开数据库
		CityDBHelper dbManager = new CityDBHelper(context);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		// The helper is opened and closed first, then the file under CityDBHelper.DB_PATH is
		// opened directly; getCityNames reads through `database` before it is closed.
		String path = CityDBHelper.DB_PATH + "/"	+ "china_city_name.db";
		database = SQLiteDatabase.openOrCreateDatabase(path, null);
		setAllCityNames(getCityNames());
		database.close();
	}

	/**
	 * Requires `database` to be open; copies CityName and NameSort from every T_City row, in
	 * NameSort order.
	 */
	private ArrayList<CityModel> getCityNames(){
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = database.rawQuery("SELECT * FROM T_City ORDER BY NameSort",null);
		for (int i=0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
			cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
			names.add(cityModel);
		}
		cursor.close();
		return names;
	}
	private SQLiteDatabase database;
	
	public LocationModel getCurLocationModel() {
		return curLocationModel;
	}

	public UrlDataModel getUrlData() {
		return urlData;
	}

	public void setUrlData(UrlDataModel urlData) {
		this.urlData = urlData;
	}

	public void setCurLocationModel(LocationModel curLocationModel) {
		this.curLocationModel = curLocationModel;
		// The argument must be non-null, because its city is read immediately.
		_curCityModel.setCityName(this.curLocationModel.getCity());
	}
	
	public CityModel getCurCityModel(){
		return _curCityModel;
	}

	
	private LoginData loginData = new LoginData();
	
	/**
	 * Unlike getLoginData, this recreates a null field but never consults the cache.
	 */
	public LoginData LoginData(){
		if(loginData == null){
			loginData = new LoginData();
		}
		return loginData;
	}
	public ContactsModel getCurContactsModel(String curContactId){
		return new RelationUserDBHelper().getModelByUserId(curContactId);
	}
	
	public LoginData getLoginData(){
		// Only when the in-memory copy reports no login info is the cache read; a failed or
		// missing cache leaves the current object in place.
		if(!loginData.isHaveLoginInfo()){
			LoginData ldata = getLoginDtFormLocal();
			if(ldata != null){
				loginData = ldata;
			}
		}
		return loginData;
	}
	
	public String getSearchKey(){
		SharedPreferences sharedPrefs  = MainApplication.getInstance().getApplicationContext().getSharedPreferences(
				"kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
		String searchKey =  sharedPrefs.getString(CfgConst.MASTDATA_KEY, null);
		// Prefers the MASTDATA_KEY preference; if it is missing or empty, falls back to the cached
		// login phone, and may still return null.
		if(searchKey == null || searchKey.length() == 0 ){
			 LoginData ldata = getLoginDtFormLocal();
			 if(ldata != null){
				 searchKey = ldata.getPhone();
			 }
		 }
		return searchKey;
	}
	
	
	private LoginData getLoginDtFormLocal(){
		try {
			SharedPreferences sharedPrefs  = MainApplication.getInstance().getApplicationContext().getSharedPreferences(
					"kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
			String jsonStr =  sharedPrefs.getString(CfgConst.CACHE_LOGININ_USER, null);
			// Returns null when the key is absent or empty; malformed JSON is printed and also
			// yields null.
			if (jsonStr != null && jsonStr.length() > 0) {
				return (LoginData) JsonModelUtil.getModel(LoginData.class, new JSONObject(jsonStr));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private VehicleInfoModel getVehicleInfoFormLocal() {
		try {
			SharedPreferences sharedPrefs  = MainApplication.getInstance().getApplicationContext().getSharedPreferences(
					"kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
			String jsonStr =  sharedPrefs.getString(CfgConst.CACHE_CARINFO_KEY, null);
			if (jsonStr != null && jsonStr.length() > 0) {
				return (VehicleInfoModel) JsonModelUtil.getModel(VehicleInfoModel.class, new JSONObject(jsonStr));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private VehicleInfoModel vehicleInfo = new VehicleInfoModel();
	
	public VehicleInfoModel getVehicleInfo() {
		// Reloads when the field is null or its row id is empty; if it was set to null and nothing
		// is cached, null is returned.
		if(vehicleInfo == null || ZrUtil.isEmpty(vehicleInfo.getRowId())){
			VehicleInfoModel vData = getVehicleInfoFormLocal();
			if(vData != null){
				vehicleInfo = vData;
			}
		}
		return vehicleInfo;
	}

	public void setVehicleInfo(VehicleInfoModel vehicleInfo) {
		this.vehicleInfo = vehicleInfo;
	}
	
	public int getAutoNotifyIdOfIdle(String rid, Random random) {
		int notifyId = 0 ;
		// A rid seen before gets its stored id back, so repeat notifications for one rid share an
		// id; a new rid gets a random int, which may be negative, and it is remembered.
		if(notifyIdMap.containsKey(rid)){
			notifyId = ZrUtil.string2int(notifyIdMap.get(rid));
		}else{
			notifyId = random.nextInt();
			notifyIdMap.put(rid,notifyId+"");
		}
		return notifyId;
	}

	public String getAutomaticMsg(String peronType, int countNum) {
		// Only "1" selects the car wording; any other value, null included, selects the person
		// wording.
		if("1".equals(peronType)){
			return  "有"+countNum+"辆顺风车和您同路哦。快来看看吧！";
		}else{
			return  "有"+countNum+"人和您同路哦。快来看看吧！";
		}
	}
}
