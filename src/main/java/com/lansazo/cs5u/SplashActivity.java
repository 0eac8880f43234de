/*
 * Shows the splash screen with the app version, loads the local city data into static memory,
 * marks auth state as not loaded, requests the user's auth info and sends an online report. A
 * worker thread then fetches the server URL data, stores it in the shared BaseDataContaner and
 * posts message 1 to _checkVersionHandler. The handler calls start(), which waits one second and
 * routes to the description screen on first run or to the main screen otherwise. Going to main
 * either fetches and saves a vehicle user by search key or stores the login phone and push alias.
 */
package com.lansazo.cs5u;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.cs5u.dao.AppInitDao;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dto.UrlDataModel;
import com.lansazo.cs5u.dto.VehicleInfoModel;
import com.lansazo.cs5u.util.CurStateInfoUtil;
import com.lansazo.cs5u.util.HttpClientUtil;

import java.util.Map;

/**
 * Splash页面 
 */
@SuppressLint("HandlerLeak") 
public class SplashActivity extends ZrActivityBase{
	/**
	 * Delay in milliseconds that start() waits after the URL data has arrived, not after onCreate.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1000; // 延迟1秒 
	private TextView _versionText = null; //启动页面版本号
	private AppInitDao _appInitDao = null;
	
	private CarOwnerDao _myDao; 
    @Override 
    public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     _appInitDao = new AppInitDao(SplashActivity.this);
     _myDao = new CarOwnerDao (SplashActivity.this); 
     setContentView(R.layout.splash); 
     
     //显示启动页面版本号
     _versionText = (TextView)findViewById(R.id.versionText);
     _versionText.setText(CfgConst.getCurVersionName());
     
     //初始化时，把数据加载到静态成员变量中
     InitLocalData(); 
     
     // Cleared before getUserAuthInfo is issued, so the shared login data reports auth state as
     // not loaded from this point.
     BaseDataContaner.instance().getLoginData().setLoadAuthStateOk(false);
     DaoCallback getUserAuthInfoCallback = new DaoCallback() {
    		 public void execute(Object pBizData) {
    	 	 } 
     	};
     	
     _appInitDao.getUserAuthInfo(getUserAuthInfoCallback);
     
	 _appInitDao.sendOnline();
	 // The URL data is stored in the shared container before message 1 is sent, so any screen
	 // opened by start() already finds it set.
	 new Thread(){
			public void run(){
				//加载服务器连接信息
				UrlDataModel urlData = HttpClientUtil.getUrlData();
				BaseDataContaner.instance().setUrlData(urlData);
				_checkVersionHandler.sendEmptyMessage(1);	
			}
		}.start();
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage and start() run
     * on the UI thread even though the message comes from the worker thread.
     */
    private Handler _checkVersionHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				start();
			}
		}
	};
	
	private void start(){
		 new Handler().postDelayed(new Runnable() {
		      public void run() {
		    	    //判断是打开主界面还是介绍界面
				    SharedPreferences prefs = getSharedPreferences("kyyongche.zhurongsoft.com_preferences",MODE_PRIVATE);
				    // A missing key reads as 0, so on a fresh install the description screen
				    // opens; any stored nonzero count, such as 1, goes to the main screen.
				    int count = prefs.getInt(CfgConst.THE_FIRST, 0);
				    if(count == 0) { 
				    	goToDescriptionViewPager();
				    }
				    else { 
				    	goToMain();
				    }  		
		      } 
		 }, SPLASH_DISPLAY_LENGHT);
	}
	
	//初始化本地数据
	private void InitLocalData(){
		//读取本地的城市级联信息到静态变量中
		CurStateInfoUtil.ReadCityModelFromLocalFile();
	}
	/**
	 * 
	 * <br>Description: 去主页面
	 * @see com.lansazo.cs5u.SplashActivity#goToDescriptionViewPager
	 */
	private void goToMain() { 
		     Intent intent = new Intent(); 
		     intent.setClass(SplashActivity.this, MainActivity.class); 
		     String searchKey = BaseDataContaner.instance().getSearchKey();
		     // Example: no login info and search key "abc" fetches the vehicle user for "abc";
		     // with login info, or a null or empty key, the phone is saved instead.
		     if(!BaseDataContaner.instance().LoginData().isHaveLoginInfo() && 
		    		 searchKey != null && 
		    		 searchKey.length()>0){
		    	 
		    	 DaoCallback callback = new DaoCallback(){
					 public void execute(Object pBizData) {
						//保存到本地文件
			    		Map<String,Object> vehicleUserInfo = (Map<String,Object>)pBizData;
	    		    	LoginData user = (LoginData)vehicleUserInfo.get("userInfo");
	    		    	VehicleInfoModel userVehicle = (VehicleInfoModel)vehicleUserInfo.get("vehicleInfo");
	    		    	LocalDataUtil.saveUserInfoData(user,userVehicle,true,false);
					 }
		    	};
		    	// The main screen is started right after this request is issued, without waiting
		    	// for the callback to save the user data.
		    	_myDao.getVehicleUser(searchKey, null, callback);
		    }else{ 
				SharedPreferences prefs = getSharedPreferences("kyyongche.zhurongsoft.com_preferences",MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				//存储登陆用户的手机号码
				editor.putString(CfgConst.MASTDATA_KEY, BaseDataContaner.instance().getLoginData().getPhone()); 
				// commit writes synchronously, so the phone is stored before MainActivity starts.
				editor.commit();
				
				if(BaseDataContaner.instance().getLoginData().isHaveLoginInfo()){
					JPushInterface.setAliasAndTags(
							MainApplication.getInstance().getApplicationContext(), 
							BaseDataContaner.instance().getLoginData().getRowId(),
							null);
				}
		    }
			
			// finish takes the splash off the back stack, so Back from the main screen does not
			// return here.
			startActivity(intent); 
			finish(); 
	}

	/**
	 * <br>Description: 去介绍页面
	 * @see com.lansazo.cs5u.SplashActivity#goToMain
	 */
	private void goToDescriptionViewPager() { 
	     Intent intent = new Intent(); 
	     intent.setClass(SplashActivity.this, DescriptionActivity.class); 
	     startActivity(intent); 
	     finish(); 

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the push SDK knows when this screen is in front.
		JPushInterface.onResume(SplashActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SplashActivity.this);
	}
}
