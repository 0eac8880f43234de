/*
 * Wraps one JSON object parsed in the constructor and reads keys from it as strings, models or
 * lists of models. If parsing fails, or the no-argument constructor is used, the object stays null
 * and every getter returns null. stringResult is a separate holder not tied to the parsed JSON.
 */
package com.lansazo.core.util;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJsonUtil {
	
	private static Logger logger = Logger.getLogger(ResponseJsonUtil.class.getName());
    
	public ResponseJsonUtil(){
		
	}
	
	/**
	 * 构造，字符串初始化全局值
	 * @param _json
	 */
	public ResponseJsonUtil(String _json){
		try {
			_mainJsonObject = new JSONObject(_json);
		} catch (JSONException e) {
			logger.log(Level.SEVERE ,e.getMessage());
		}
	}
	
	private String stringResult = null;
	
	public String getStringResult() {
		return stringResult;
	}

	public void setStringResult(String stringResult) {
		this.stringResult = stringResult;
	}
	
	/** 主数据 */
	JSONObject _mainJsonObject = null;

	
	/**
	 * 获取 model 对象
	 * @param sonJsonKey
	 * @param modelClass
	 * @return
	 */
	public Object getModel(String sonJsonKey, Class modelClass){
		Object rtObject = null;
		if(_mainJsonObject == null){
			return null;
		}
		try{
			// A missing key or non-object value throws; it is logged and null is returned.
			JSONObject sonJsonObject = _mainJsonObject.getJSONObject(sonJsonKey);
			rtObject = JsonModelUtil.getModel(modelClass, sonJsonObject);
		} catch (Exception e) {
			logger.log(Level.SEVERE ,e.getMessage());
		}
		return rtObject;
	}

	
	/**
	 * 获取子key值（字符串）
	 * @param key
	 * @return
	 */
	public String getValue(String key){
		String rtStr = null;
		if(_mainJsonObject == null){
			return null;
		}
		try{
			rtStr = _mainJsonObject.getString(key);
		} catch (Exception e) {
			logger.log(Level.SEVERE ,e.getMessage());
		}
		return rtStr;
	}
	
	
	/**
	 * 获取子list
	 * @param key
	 * @return
	 */
	public List getList(String key, Class clazz){
		List rtList = null;
		if(_mainJsonObject == null){
			return null;
		}
		rtList = new LinkedList();
		try{
			JSONArray jsonArr = _mainJsonObject.getJSONArray(key);
			// An empty array gives an empty list, not null.
			if(jsonArr != null && jsonArr.length() > 0){
				for(int i=0; i<jsonArr.length(); i++){
					JSONObject subJsonObj = jsonArr.getJSONObject(i);
					rtList.add(JsonModelUtil.getModel(clazz, subJsonObj));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE ,e.getMessage());
			rtList = null;
		}
		return rtList;
	}

	public String getString(String key){
		String tempStr = null;
		if(_mainJsonObject == null){
			return null;
		}else{
			try {
				// Behaves the same as getValue: a missing key is logged and gives null.
				tempStr = _mainJsonObject.getString(key);
			} catch (Exception e) {
				logger.log(Level.SEVERE ,e.getMessage());
			}
		}
		return tempStr;
	}
}
