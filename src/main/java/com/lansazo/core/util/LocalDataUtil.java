/*
 * Builds folder and file paths under an application root on external storage, creating the folders
 * and empty placeholder files as needed. Offline cache files hold Base64-encoded text and go
 * through the private writeFile/readFile pair. A recent-contacts list, the login user, the vehicle
 * and a search key are kept as JSON strings in one SharedPreferences file, named identically in
 * every method so they all share the same data. saveUserInfoData also updates the in-memory login
 * object in BaseDataContaner and registers a JPush alias.
 */
package com.lansazo.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.data.LoginData;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.VehicleInfoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalDataUtil {
	
	/**
	 * 应用根目录 
	 */
	final static String APP_ROOT = Environment.getExternalStorageDirectory().getPath() + "/51kyyc/";
	
	/**
	 * 获取 音频根目录
	 * @return
	 */
	public static String getAudioFolder(){
		String path_audio = APP_ROOT + "audio/";
		File filebaseFolder_audio = new File(path_audio);
		// mkdirs also creates missing parents such as APP_ROOT itself; the path is returned
		// whether or not creation succeeded.
		if(!filebaseFolder_audio.exists()){
			filebaseFolder_audio.mkdirs();
		}
		return path_audio;
	}
	
	/**
	 * 获取 日志根目录
	 * @return
	 */
	public static String getLogFolder(){
		String path_log = APP_ROOT + "log/";
		File filebaseFolder_log = new File(path_log);
		if(!filebaseFolder_log.exists()){
			filebaseFolder_log.mkdirs();
		}
		return path_log;
	}
	
	/**
	 * 获取 临时图片根目录
	 * @return
	 */
	public static String getImgFolder(){
		String path_imgbase = APP_ROOT + "img/";
		File filebaseFolder_img = new File(path_imgbase);
		if(!filebaseFolder_img.exists()){
			filebaseFolder_img.mkdirs();
		}
		return path_imgbase;
	}
	
	/**
	 * 获取拍照图片路径
	 * @return
	 */
	public static String getCaptureImgPath(){
		String path_imgbase = getImgFolder();
		// The name is fixed, so each capture replaces the previous one; unlike getCropImgPath, no
		// file is created here.
		return path_imgbase + "capture_temp" + ".jpg";
	}
	
	/**
	 * 获取裁剪图片路径，文件不存在时创建
	 * @return
	 */
	public static String getCropImgPath(){
		String path_imgbase = getImgFolder();
		String cropImg=path_imgbase + "crop_temp" + ".jpg";
		File file = new File(cropImg);
		try {
			// A failure to create the file is swallowed, and the path is returned either way.
			if(!file.exists()){
				 file.createNewFile();
			}
		} catch (Exception e) {}
		return cropImg;
	}
	
	/**
	 * 获取 图片根目录
	 * @return
	 */
	public static String getCommonImgFolder(){
		// getImgFolder already ends in "img/", so this resolves to APP_ROOT + "img/img/common/".
		String path_img = getImgFolder() + "img/common/";
		File filebaseFolder_img = new File(path_img);
		if(!filebaseFolder_img.exists()){
			filebaseFolder_img.mkdirs();
		}
		return path_img;
	}
	
	/**
	 * 获取音频文件路径 
	 * @param fileName
	 * @return
	 */
	public static File getAudioFile(String fileName){
		File f_audio = null;
		try {
			String path_audio = getAudioFolder();
			File filebaseFolder_audio = new File(path_audio);
			if(!filebaseFolder_audio.exists()){
				filebaseFolder_audio.mkdirs();
			}
			// A null or empty name becomes a random UUID plus ".amr", so each such call yields a
			// new file.
			if(fileName == null || fileName.length() == 0){
				fileName = ZrUtil.getUUId() + ".amr";
			}
			f_audio = new File(path_audio + fileName);
			// The empty file is created up front, so a caller gets an existing file; any exception
			// on the way makes the method return null.
			if(!f_audio.exists()){
				f_audio.createNewFile();
			}
		} catch (Exception e) {
			f_audio = null;
		}
		return f_audio;
	}
	
	/**
	 * 获取通用图片路径 
	 * @param imageName
	 * @return
	 */
	public static File getCommonImgFile(String imageName){
		return getCommonImgFile(imageName,false);
	}
	
	/**
	 * 获取通用图片路径 
	 * @param fileName
	 * @param isBig
	 * @return
	 */
	public static File getCommonImgFile(String fileName, boolean isBig){
		if(fileName == null || fileName.length() == 0){
			fileName = ZrUtil.getUUId() + ".jpg";
		}
		// The prefix is added after any UUID is generated, e.g. "a.jpg" with isBig becomes
		// "big_a.jpg".
		if(isBig){
			fileName = "big_" + fileName;
		}
		File f_img = null;
		try {
			String path_img = getCommonImgFolder();
			File filebaseFolder_img = new File(path_img);
			if(!filebaseFolder_img.exists()){
				filebaseFolder_img.mkdirs();
			}
			f_img = new File(path_img + fileName);
			if(!f_img.exists()){
				f_img.createNewFile();
			}
		} catch (Exception e) {
			f_img = null;
		}
		return f_img;
	}
	
	/**
	 * 写缓存，离线缓存 base64 二次处理
	 * @param jsonStr
	 * @param keyName
	 */
	public static void  writeCacheData(String jsonStr, String keyName){
		String cachePath = APP_ROOT + "cache/";
		File cacheFolder = new File(cachePath);
		if(!cacheFolder.exists()){
			cacheFolder.mkdirs();
		}
		// A key maps to APP_ROOT/cache/<key>.i, e.g. "home" gives .../cache/home.i, and the text
		// is Base64-encoded before writing.
		String fileName = cachePath + keyName + ".i";
		LocalDataUtil.writeFile(Base64Utils.getBASE64(jsonStr), fileName);
	}
	
	/**
	 * 读缓存，离线缓存 base64 二次处理
	 * @param keyName
	 */
	public static String readCacheData(String keyName){
		String cachePath = APP_ROOT + "cache/";
		String fileName = cachePath + keyName + ".i";
		// readFile gives null when the file does not exist, and that null goes straight into the
		// decoder.
		String rect = LocalDataUtil.readFile(fileName);
		return Base64Utils.getStrFromBASE64(rect);
	}
	
	/**
	 * 
	 * @param stringToWrite
	 * @param filePath
	 */
	private static void writeFile(String stringToWrite, String filePath) {
		File file = new File(filePath);
		if (file != null) {
			// The old file is deleted and recreated, so the new text replaces the content rather
			// than appending; errors are printed, not thrown.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
				OutputStreamWriter oswriter = new OutputStreamWriter(
						new FileOutputStream(file), "utf-8");
				try {
					oswriter.write(stringToWrite);
					oswriter.flush();
					oswriter.close();
				} catch (IOException e) {
					e.printStackTrace();
					oswriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param filePath
	 * @return
	 */
	private static String readFile(String filePath) {
		String ret = null;
		if (filePath == null) {
			return ret;
		}
		File file = new File(filePath);
		if (file != null && file.exists()) {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
				return null;
			}
			CharBuffer cc = null;
			try {
				// The capacity is the byte count reported by available(), which bounds how many
				// chars the single read below can take.
				cc = CharBuffer.allocate(fileInputStream.available());
			} catch (IOException e2) {
				e2.printStackTrace();
				return null;
			}
			InputStreamReader inputStreamReader;
			try {
				inputStreamReader = new InputStreamReader(fileInputStream,"utf-8");
				try {
					if (cc != null) {
						inputStreamReader.read(cc);
					}
					// The whole backing array of the buffer is turned into the result string.
					ret = new String(cc.array());
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return ret;
	}
		
	public static List<IdleRowModel> getSendMsgUserList(IdleRowModel otherSizeModel){
		List<IdleRowModel> returnList = new LinkedList<IdleRowModel>();
		try {
			// The file name must match the one used in saveSendMsgUserList, or this would read a
			// different store.
			SharedPreferences sharedPrefs  = MainApplication.getInstance().getApplicationContext().getSharedPreferences("kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
			String jsonStr = sharedPrefs.getString(CfgConst.RELATIONPERSON_CLICK_KEY, null);
			// A missing or empty value gives an empty list; if parsing fails partway, the entries
			// gathered before the failure are still returned.
			if(jsonStr != null && jsonStr.length() > 0){
				JSONArray jsonArr = new JSONArray(jsonStr);
				for(int i=0; i<jsonArr.length(); i++){
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					// Entries that JsonModelUtil cannot turn into a model are skipped.
					IdleRowModel contactsModel = (IdleRowModel)JsonModelUtil.getModel(IdleRowModel.class, jsonObj);
					if(contactsModel != null){
						returnList.add(contactsModel);
					}
				}
			}
		} catch (Exception e) {}
		return returnList;
	}
	
	
	/**
	 * Requires non-null sendList and newModel and a login object in BaseDataContaner.
	 */
	public static void saveSendMsgUserList(List<IdleRowModel> sendList, IdleRowModel newModel){
		List<IdleRowModel> newList = new LinkedList<IdleRowModel>();
		for(int i=0; i< sendList.size(); i++){
			IdleRowModel curModel = sendList.get(i);
			// An entry is dropped only when its userId is the logged-in user's row id and its
			// ownerId equals newModel's; null entries fall to the else branch and are kept.
			if(curModel != null &&
				curModel.getUserId() != null && 
				curModel.getUserId().equals(BaseDataContaner.instance().getLoginData().getRowId()) &&
				curModel.getOwnerId() != null && 
				newModel.getOwnerId() != null &&
				curModel.getOwnerId().equals(newModel.getOwnerId())
				){
				//人员重复，不保存，移除草稿
			} else {
				newList.add(curModel);
			}
		}
		
		// The new model is always appended last, so the stored list runs from oldest to newest.
		newList.add(newModel);
		SharedPreferences sharedPrefs  = MainApplication.getInstance().getApplicationContext().getSharedPreferences("kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
		String jsonStr = JsonUtil.getJsonArrStr(newList);
		Editor editor = sharedPrefs.edit();
		editor.putString(CfgConst.RELATIONPERSON_CLICK_KEY, jsonStr);
		// commit writes synchronously; its success flag is not checked.
		editor.commit();
		
	}
	
	
	public static void WriteSharedPrefs(String key, String val){
		SharedPreferences sharedPrefs  = MainApplication.getInstance().getApplicationContext().getSharedPreferences("kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putString(key, val);
		editor.commit();
	}
	
	

	/**
	 * 保存用户和车辆信息
	 * @param user
	 * @param vehicleInfo
	 * @param isNeedSaveVehicle
	 * @param isNeedSaveSearchKey
	 */
	public static void saveUserInfoData(LoginData user, VehicleInfoModel vehicleInfo, boolean isNeedSaveVehicle, boolean isNeedSaveSearchKey){
		// The six fields are copied into the existing shared login object instead of replacing it,
		// so any other fields it holds survive, and the whole object is then saved as JSON.
		if(user != null){
			BaseDataContaner.instance().getLoginData().setRowId(user.getRowId());
			BaseDataContaner.instance().getLoginData().setLoginId(user.getLoginId());
			BaseDataContaner.instance().getLoginData().setUserName(user.getUserName());
			BaseDataContaner.instance().getLoginData().setPhone(user.getPhone());
			BaseDataContaner.instance().getLoginData().setSex(user.getSex());
			BaseDataContaner.instance().getLoginData().setHeadImageId(user.getHeadImageId());
			String jsonStr = JsonUtil.getJsonModelStr(BaseDataContaner.instance().getLoginData());
			LocalDataUtil.WriteSharedPrefs(CfgConst.CACHE_LOGININ_USER, jsonStr);
			
			//注册推送设备信息
			if(BaseDataContaner.instance().getLoginData().isHaveLoginInfo()){
				JPushInterface.setAliasAndTags(MainApplication.getInstance().getApplicationContext(), BaseDataContaner.instance().getLoginData().getRowId(), null);
			}
		}
		// Saved only when a vehicle is given and the flag is set; the model goes both into memory
		// and into preferences.
		if(vehicleInfo != null && isNeedSaveVehicle){
			BaseDataContaner.instance().setVehicleInfo(vehicleInfo);
			String carInfoStr = JsonUtil.getJsonModelStr(vehicleInfo);
			LocalDataUtil.WriteSharedPrefs(CfgConst.CACHE_CARINFO_KEY, carInfoStr);
		}
		
		if(isNeedSaveSearchKey){
			SharedPreferences sharedPrefs  = MainApplication.getInstance().getApplicationContext().getSharedPreferences("kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE);
			Editor editor = sharedPrefs.edit();
			// The phone comes from the in-memory login object, so with a null user it is whatever
			// was stored there earlier.
			editor.putString(CfgConst.MASTDATA_KEY, BaseDataContaner.instance().getLoginData().getPhone());
			editor.commit();
		}
		
	}
}
