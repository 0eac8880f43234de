/*
 * Shows the home screen with four tabs, each starting its own screen, and asks for one location
 * fix when created. The listener is set on the shared LocationTool before requestLocation is
 * called, so any result of that request has a receiver; every non-null fix is stored as the
 * current LocationModel in BaseDataContaner for other screens to read. onResume and onPause pass
 * the activity's foreground state on to the push client.
 */
package com.lansazo.cs5u;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.data.LocationModel;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleMainActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerMainActivity;
import com.lansazo.cs5u.activity.mine.MineMainActivity;
import com.lansazo.cs5u.activity.set.SettingActivity;
import com.lansazo.cs5u.util.LocationTool;

/**
 * 主界面：底部四个标签打开找车、找乘客、我的和更多。定位结果作为当前位置保存。
 */
public class MainActivity extends ZrActivityBase implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.linearLayout_findcar).setOnClickListener(this);
		findViewById(R.id.linearLayout_findpassanger).setOnClickListener(this);
		findViewById(R.id.linearLayout_my).setOnClickListener(this);
		findViewById(R.id.linearLayout_more).setOnClickListener(this);
		
		// LocationTool is reached through the application context, not this activity.
		LocationTool.instance(getApplicationContext()).setLisstener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation result) {
				// A null fix leaves the location stored earlier as it is.
				if (result == null) {
					return;
				}
				LocationModel location = new LocationModel();
				location.setLatitude(result.getLatitude());
				location.setLongitude(result.getLongitude());
				location.setCity(result.getCity());
				// The address is city, district, street and street number joined with no
				// separator; any part that is null becomes the text "null".
				location.setAddrStr(result.getCity() + result.getDistrict()
						+ result.getStreet() + result.getStreetNumber());
				BaseDataContaner.instance().setCurLocationModel(location);
			}
			
			// POI results are ignored.
			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationTool.instance(getApplicationContext()).requestLocation();
	}

	@Override
	public void onClick(View v) {
		// The find-car tab opens IdleVehicleMainActivity and the find-passenger tab opens
		// CarOwnerMainActivity.
		switch (v.getId()) {
		case R.id.linearLayout_findcar:
			startActivity(IdleVehicleMainActivity.class);
			break;
		case R.id.linearLayout_findpassanger:
			startActivity(CarOwnerMainActivity.class);
			break;
		case R.id.linearLayout_my:
			startActivity(MineMainActivity.class);
			break;
		case R.id.linearLayout_more:
			startActivity(SettingActivity.class);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
