/*
 * Uploads one image file through the inherited _httpConnectUtil, without naming a server method,
 * and reports success to an optional callback.
 */
package com.lansazo.cs5u.dao;

import android.content.Context;

import com.lansazo.core.base.DaoBase;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.HttpConnectionCallback;
import com.lansazo.core.util.ResponseJsonUtil;

import java.io.File;

public class ImgUploadDao extends DaoBase{


	public ImgUploadDao(Context act) {
		super(act);
		_httpConnectUtil.setAction("vehicle/main.go");
	}
	
	public void uploadImg(File file,final DaoCallback callback) {		
		
		class UploadCallback implements HttpConnectionCallback{
			@Override
			public void execute(ResponseJsonUtil rju) {
				// The callback may be null; it gets true only when a non-null response arrives.
				if(callback!=null && rju!=null){
					callback.execute(true);
				}
			}
		}
		
		_httpConnectUtil.asyncSendImg(file, new UploadCallback());
	}

}
