/*
 * Shows on a Baidu map the spot carried by a chat message and, on request, the device's own
 * position. preInitPara copies the message's latitude, longitude and address into
 * _choseLocationModel, which InitMapView then uses to place marker B and center the map at zoom
 * 16. Pressing the position button asks LocationTool for a fix; MyLocationListenner stores it in
 * _curLocationModel, moves marker A there and pans the map to it. The lifecycle methods forward
 * resume, pause and destroy to the MapView, and onDestroy recycles both marker icons last.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.data.LocationModel;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.ChatMsgModel;
import com.lansazo.cs5u.util.LocationTool;

public class DetailPositionActivity extends ZrActivityBase implements View.OnClickListener {
    // 定位相关
	private MapView mMapView;
	
	private BaiduMap mBaiduMap;
 
	private InfoWindow mInfoWindow;
	boolean isFirstLoc = true;// 是否首次定位
	
	private LocationTool _locationTool = null;
	private LocationModel _choseLocationModel = null;
	
	/**
	 * Created up front so the location listener can fill it in without a null check; ShowAddress
	 * reads its address text.
	 */
	private LocationModel _curLocationModel = new LocationModel();
	private Button _myPositionBtn;//定位按钮
	
	//定义地图覆盖物图标
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_mylocation_icon);  
	/**
	 * bdA is the icon for marker A at the device position, bdB the icon for marker B at the
	 * message position; both are recycled in onDestroy.
	 */
	private BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.location_arrows);  
	private Marker markA = null; 
	private Marker markB = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.chose_location_show);
		setBackButton(true);
		setBarTitle("位置查看");		
		// Must run before InitMapView, which reads _choseLocationModel for marker B and the map
		// center.
		preInitPara();
		InitMapView();

	}
	private void preInitPara() {
		Intent intent = getIntent();

		// The extra is required: without it chatMsgModel is null and the setter calls below throw
		// NullPointerException.
		ChatMsgModel chatMsgModel = (ChatMsgModel) intent.getSerializableExtra("ChatMsgModel");

		_choseLocationModel = new LocationModel();
		_choseLocationModel.setLatitude(chatMsgModel.getLatitude());
		_choseLocationModel.setLongitude(chatMsgModel.getLongitude());
		_choseLocationModel.setAddrStr(chatMsgModel.getAddStr());

	}
	/** 初始化地图 */
	private void InitMapView(){
		_locationTool = LocationTool.instance(this);
		_locationTool.setLisstener(new MyLocationListenner());
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		// Marker A starts at latitude 0, longitude 0 and moves only when the listener receives a
		// fix.
		markA = (Marker) this.mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(0,0)).icon(bdA));
		markB = (Marker) this.mBaiduMap.addOverlay(new MarkerOptions().position(_choseLocationModel.getPoint()).icon(bdB));
		
		mMapView.setLongClickable(true);
		
        //设置地图放大级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        // Zoom is applied first and the center second, as two separate status updates, so the view
        // ends at level 16 over the message position.
        mBaiduMap.setMapStatus(msu);    
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_choseLocationModel.getPoint());
        mBaiduMap.setMapStatus(u);			
		
		_myPositionBtn=(Button) findViewById(R.id.btn_myposition);
		_myPositionBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				showToast("正在定位…", 0);
				_locationTool.requestLocation();
			}			
		});
	}	
	
	/** 显示地址属性 */
	private void ShowAddress(){
		Button addressBtn = new Button(this);
		addressBtn.setTextColor(getResources().getColor(R.color.white));
		addressBtn.setBackgroundResource(R.drawable.positioning2_labels);
		addressBtn.setText("  "+_curLocationModel.getAddrStr()+"  ");
		
		LatLng ll = markB.getPosition(); // 图标所在Marker的坐标
		//地图坐标转换为屏幕坐标。
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		// Lifts the anchor 57 screen pixels above marker B so the label sits over the icon; a
		// marker at screen point (300, 800) gives an anchor at (300, 743), which is then converted
		// back to a map coordinate.
		p.y -= 57;
		//再将屏幕坐标转换为地图坐标
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		InfoWindow.OnInfoWindowClickListener listener = null;
		mInfoWindow = new InfoWindow(addressBtn,llInfo,listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner  implements BDLocationListener {
		 
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null){
				// Java string concatenation turns any null part into the text "null".
				String addStr = location.getCity()+location.getDistrict()+location.getStreet()+location.getStreetNumber();

				
				_curLocationModel.setLatitude(location.getLatitude());
				_curLocationModel.setLongitude(location.getLongitude());
				_curLocationModel.setAddrStr(addStr);
				markA.setPosition(_curLocationModel.getPoint()); // 马克中的位置
			    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_curLocationModel.getPoint());
			    // Animates rather than jumps, so the camera glides to each new fix; a null
			    // location leaves the marker and the camera unchanged.
			    mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}		
	
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	/**
	 * 界面回复时处理
	 */
	@Override
	public void onResume() {
		Log.d(this.toString(), "onResume");
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}
	
	/**
	 * 界面停止时处理
	 */
	@Override
	public void onPause() {
		Log.d(this.toString(), "onPause");
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}
	
	/**
	 * 停止界面
	 */
	@Override
	public void onStop() {
		Log.d(this.toString(), "onStop");
		super.onStop();
	}
	
	/**
	 * 销毁地图并回收资源
	 */
	@Override
	public void onDestroy() {
		//在activity执行onDestroy时必须调用mMapView.onDestroy()
		if (mBaiduMap != null) {
			// Turns off the my-location layer before the MapView is destroyed.
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
		//回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();
	}
}
