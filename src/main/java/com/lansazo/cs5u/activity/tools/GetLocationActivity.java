/*
 * Lets the user pick a place on a Baidu map and returns it, with a snapshot of the map, to the
 * calling activity. When the map stops moving, the map centre is reverse geocoded. That updates
 * _curLocationModel, bounces the centre pin and starts a 2000-metre nearby POI search. The POI
 * result rebuilds the list through serverDataReArrived, with the current location as the first
 * row. Device fixes from LocationTool, list taps and picks from SearchLocationActivity all write
 * into the same _curLocationModel and recentre the map. The send button snapshots the map and
 * returns the selected row, or shows a toast when the list is empty.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.data.LocationModel;
import com.lansazo.core.util.PictureUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ZrListBaseActivity;
import com.lansazo.cs5u.dao.IdleVehicleListDao;
import com.lansazo.cs5u.util.LocationTool;
import com.lansazo.cs5u.widget.LocationListItem;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GetLocationActivity extends ZrListBaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

	/**
	 * Rows shown by the list. _filterData aliases _mData everywhere it is assigned, and both are
	 * replaced together, because the adapter and the click listener read _filterData.
	 */
	private List<LocationModel> _mData;
	private List<LocationModel> _filterData;
	/**
	 * History rows loaded from the DAO, shown until the first POI result replaces them.
	 */
	private List<LocationModel> _hisLocationList;
	private PoiSearch mPoiSearch = null; // 搜索模块
	boolean isFirstLoc = true;// 是否首次定位
	private LocationTool _locationTool = null;
	/**
	 * Shared point for the map centre, written by device fixes, reverse geocodes, list taps and
	 * search picks. It is added by reference as the first row of each POI result, so later writes
	 * also change that row.
	 */
	private LocationModel _curLocationModel = new LocationModel();

	/**
	 * Filled from the app-wide current city and location at start; the city picker result only
	 * updates its city.
	 */
	private LocationModel _choseLocationModel;

	// 地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	// 地址搜索相关
	private GeoCoder mSearch = null; // 搜索模块
	private ImageView _ico_map_pin;
	private ImageView _ico_map_pin2;

	private Button _myPositionBtn;

	private InfoWindow mInfoWindow;
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_mylocation_icon);
	private BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.location_arrows);
	/**
	 * markA follows the device fix and markB marks the chosen point and anchors the address label;
	 * both start at (0, 0) until moved.
	 */
	private Marker markA = null;
	private Marker markB = null;

	private String _searchKey = null;
	// 是否第一次定位
	private boolean _isFirstLocation = true;

	private IdleVehicleListDao _myDao;
	/**
	 * Set by a list tap so that the reverse geocode fired when the map pans to that row is ignored
	 * and the list keeps its rows.
	 */
	private boolean _isItemClick = false;

	/**
	 * Index of the selected row in _filterData: -1 when a load brings no rows, reset to 0 whenever
	 * a load brings rows.
	 */
	private int _selectedIndex = -1;

	/**
	 * Order matters: InitListView creates _list and _resultAdapter, which serverDataReArrived
	 * needs, and InitMapView creates the map and markers that later callbacks use.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_myDao = new IdleVehicleListDao(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chose_location_main);
		preInitPara();
		InitListView();
		InitMapView();
	}

	private void preInitPara() {
		_choseLocationModel = new LocationModel();
		_choseLocationModel.setCity(BaseDataContaner.instance().getCurCityModel().getCityName());
		_choseLocationModel.setLatitude(BaseDataContaner.instance().getCurLocationModel().getLatitude());
		_choseLocationModel.setLongitude(BaseDataContaner.instance().getCurLocationModel().getLongitude());
		_choseLocationModel.setAddrStr(BaseDataContaner.instance().getCurLocationModel().getAddrStr());
		_choseLocationModel.setAddrStrDetail(BaseDataContaner.instance().getCurLocationModel().getAddrStrDetail());
	}

	private void InitListView() {
		this.setBackButton(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		Button rightBtn = (Button) findViewById(R.id.title_btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("发送");
		rightBtn.setOnClickListener(this);

		ImageButton toSearchBtn = (ImageButton) findViewById(R.id.btn_goto_search);
		toSearchBtn.setOnClickListener(this);

		// 加载数据
		_hisLocationList = _myDao.getHisLocationList();

		// The loading view becomes the list footer before setAdapter; the no-data view only gets
		// its prompt text here.
		loadingView = inflater.inflate(R.layout.lazy_item_progress, null);
		noDataview = inflater.inflate(R.layout.lazy_item_nodata, null);
		TextView v = (TextView) noDataview.findViewById(R.id.nodatamsg);
		if (v != null) {
			v.setText("请输入地址关键词进行地址检索！");
		}
		_mData = new LinkedList<LocationModel>();
		_filterData = _mData;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		_list = (ListView) findViewById(R.id.location_his_list);
		_resultAdapter = new PoiResultAdapter(this);
		_list.addFooterView(loadingView);
		_list.setAdapter(_resultAdapter);
		_list.setOnItemClickListener(mOnClickListener);
		// Shows history first; passing true marks it as a complete list with no further pages.
		serverDataReArrived(_hisLocationList, true);
	}

	private void InitMapView() {
		// 初始化MapView
		_locationTool = LocationTool.instance(this);
		_locationTool.setLisstener(new MyLocationListenner());
		_locationTool.requestLocation();

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		markA = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(0, 0)).icon(bdA)));
		markB = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(0, 0)).icon(bdB)));
		// Centres on the app-wide last known location before any new fix arrives.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(BaseDataContaner.instance().getCurLocationModel().getPoint());
		mBaiduMap.setMapStatus(u);

		_ico_map_pin = (ImageView) findViewById(R.id.imageView1);
		_ico_map_pin2 = (ImageView) findViewById(R.id.imageView2);
		_myPositionBtn = (Button) findViewById(R.id.btn_myposition);
		_myPositionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showToast("正在定位…", 0);
				_locationTool.requestLocation();
			}
		});

		initMapViewSub();
	}

	private void initMapViewSub() {

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mMapView.setLongClickable(true);

		// 设置地图级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(msu);

		// Only a non-zero latitude and longitude count as a known point; otherwise a new fix is
		// requested and its listener recentres the map.
		if (_curLocationModel != null && _curLocationModel.getLatitude() != 0 && _curLocationModel.getLongitude() != 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_curLocationModel.getPoint());
			mBaiduMap.animateMapStatus(u);
		} else {
			isFirstLoc = false;
			_locationTool.requestLocation();
		}

		BaiduMap.OnMapStatusChangeListener mapListener = new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Every finished pan or zoom, including animations started by this class, reverse
				// geocodes the new centre; onGetReverseGeoCodeResult handles the answer.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		};
		mBaiduMap.setOnMapStatusChangeListener(mapListener);
	}

	/**
	 * The non-empty check guards the -1 index, since serverDataReArrived sets 0 whenever the list
	 * gets rows.
	 */
	private LocationModel getChoseLocationModel() {
		if (_filterData != null && _filterData.size() != 0) {
			return _filterData.get(_selectedIndex);
		}
		return null;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_right:
			OnSendLocation();
			break;
		case R.id.btnChoseCity:
			OnCityChoseClick();
			break;
		case R.id.btn_goto_search:
			OnToSearch();
			break;
		default:
			break;
		}
	}

	private void OnCityChoseClick() {
		startActivityForResult(CitySelectActivity.class, 2);
	}

	private void OnToSearch() {
		startActivityForResult(SearchLocationActivity.class, 3);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消返回时没有数据
		if (data == null) {
			return;
		}
		// Request code 2 comes from OnCityChoseClick, 3 from OnToSearch.
		if (requestCode == 2) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				_choseLocationModel.setCity(bundle.getString("cityName"));
			}
		} else if (requestCode == 3) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				LocationModel modelFromSearch = (LocationModel) bundle.getSerializable("choseLocationModelFromSearch");
				Log.v(this.toString(), "modelFromSearch:" + modelFromSearch.getAddrStr());
				// Copies the search pick into _curLocationModel rather than replacing it, since
				// that object may also be the first list row.
				_curLocationModel.setLatitude(modelFromSearch.getLatitude());
				_curLocationModel.setLongitude(modelFromSearch.getLongitude());
				_curLocationModel.setAddrStr(modelFromSearch.getAddrStr());
				_curLocationModel.setAddrStrDetail(modelFromSearch.getAddrStrDetail());
				_searchKey = bundle.getString("searchKeyFromSearch");
				OnChoseLocation();

			}
		}
	}

	private void OnSendLocation() {
		// 制作地图截图
		mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				// The snapshot arrives asynchronously, so the result is sent only after
				// PictureUtil has built the file.
				GetLocationActivity.this.OnMapSnapshotOk(PictureUtil.buildMapSnapshot(snapshot));
			}
		});
	}

	private void OnMapSnapshotOk(File file) {
		Log.v("", "save map snapshot" + file.getName());
		LocationModel locationModel = getChoseLocationModel();
		if (locationModel == null) {
			showToast("没有选择位置！", 3);
		} else {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			// Returns the selected row, the snapshot's absolute path and confirmOk = 1 on the
			// launching intent.
			bundle.putSerializable("locationModel", locationModel);
			bundle.putString("mapSnapshot", file.getAbsolutePath()); // 地图快照文件全名（绝对路径）
			bundle.putInt("confirmOk", 1);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		Log.d(this.toString(), "onResume");
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(this.toString(), "onPause");
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.d(this.toString(), "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Search modules are destroyed first, then the map view, and the bitmap descriptors are
		// recycled last.
		mPoiSearch.destroy();
		mSearch.destroy();
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
		bdA.recycle();
		bdB.recycle();
	}

	public class PoiResultAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public PoiResultAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Count and rows come straight from _filterData, so any change to that list needs
			// notifyDataSetChanged.
			return _filterData.size();
		}

		@Override
		public Object getItem(int position) {
			// The click listener reads _filterData by position instead of calling getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(R.layout.item_location, null);
			}
			// Assumes item_location inflates to a LocationListItem; recycled views are rebound on
			// every call.
			LocationListItem item = (LocationListItem) view;
			LocationModel data = _filterData.get(position);
			// The selection flag is written into the model on each bind, so the highlight follows
			// _selectedIndex after a refresh.
			data.setSelected(_selectedIndex == position);
			item.setPoiData(data);
			// 最后一项
			if (position == (_filterData.size() - 1) && !isEnd) {
				loadingView.setVisibility(View.VISIBLE);
			}

			return view;
		}
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// The address is the plain concatenation of city, district, street and street
				// number.
				String addStr = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();
				_curLocationModel.setLatitude(location.getLatitude());
				_curLocationModel.setLongitude(location.getLongitude());
				_curLocationModel.setAddrStr(addStr);
				markA.setPosition(_curLocationModel.getPoint());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_curLocationModel.getPoint());
				// The animation ends in onMapStatusChangeFinish, so each fix also triggers a
				// reverse geocode and a new POI search.
				mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}

	private void OnLocationOk() {
		// Lifts both pins 20 pixels over 500 ms; fill-after is not set, so they return to place
		// when it ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -20);
		translateAnimation.setDuration(500);
		_ico_map_pin.startAnimation(translateAnimation);
		_ico_map_pin2.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Only when the bounce ends does markB move to the new centre and the address label
			// appear.
			public void onAnimationEnd(Animation animation) {
				_isFirstLocation = false;
				markB.setPosition(_curLocationModel.getPoint());
				ShowAddress();
			}
		});
	}

	private void setMapPinShow(boolean isShow) {
		if (isShow) {
			_ico_map_pin.setVisibility(View.VISIBLE);
			_ico_map_pin2.setVisibility(View.VISIBLE);
		} else {
			_ico_map_pin.setVisibility(View.GONE);
			_ico_map_pin2.setVisibility(View.GONE);
		}
	}

	@Override
	public void serverDataReArrived(List list, boolean isFinish) {
		// Selects the first row whenever the new list has rows, such as the current-location row
		// of a POI result.
		if (list != null && list.size() != 0) {
			_selectedIndex = 0;
		} else {
			_selectedIndex = -1;
		}

		// Old rows are dropped by swapping in a new list, and _filterData is re-pointed so the
		// adapter sees it.
		_mData = new LinkedList<LocationModel>();
		_filterData = _mData;
		_resultAdapter.notifyDataSetChanged();
		// Codes 3 here and 1, 2 and 5 below are sent to the base class's _listViewhandler.
		Message msg = new Message();
		msg.what = 3;
		_listViewhandler.sendMessage(msg);
		serverDataArrived(list, isFinish);
	}

	@Override
	public void serverDataArrived(List list, boolean isFinish) {
		Message msg = new Message();
		if ((list != null) && (list.size() != 0)) {
			// isEnd changes only for non-empty lists; the adapter reads it to decide whether the
			// footer spinner shows.
			isEnd = isFinish;
			if (!isFinish) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			_listViewhandler.sendMessage(msg);
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				_mData.add((LocationModel) iterator.next());
			}
		} else {
			msg.what = 5;
			_listViewhandler.sendMessage(msg);
		}

		// Scrolls back to the top after every load.
		_list.setSelection(0);
	}

	/**
	 * markB must move before ShowAddress, which places the label from markB's position.
	 */
	private void OnChoseLocation() {
		markB.setPosition(_curLocationModel.getPoint());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_curLocationModel.getPoint());
		mBaiduMap.animateMapStatus(u);
		_resultAdapter.notifyDataSetChanged();
		ShowAddress();
	}

	private void ShowAddress() {
		Button button = new Button(this);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setBackgroundResource(R.drawable.positioning2_labels);
		button.setText("  " + _curLocationModel.getAddrStr() + "  ");

		LatLng ll = markB.getPosition();
		// Shifts the label 57 screen pixels above markB: a marker at screen (540, 900) puts the
		// label anchor at (540, 843).
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		p.y -= 57;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		mInfoWindow = new InfoWindow(button, llInfo, null);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		List<LocationModel> rtList = new LinkedList<LocationModel>();
		// The current location is always the first row, so a failed or empty search still leaves
		// one selectable row.
		rtList.add(_curLocationModel);
		if (poiResult == null) {
			serverDataReArrived(rtList, true);
		} else {
			List<PoiInfo> poiList = poiResult.getAllPoi();
			if (poiList == null || poiList.size() == 0) {
				serverDataReArrived(rtList, true);
			} else {
				for (PoiInfo poiInfo : poiList) {
					// POIs missing a name or location are dropped; each row shows city plus name,
					// with the address as its detail.
					if (poiInfo != null && poiInfo.name != null && poiInfo.location != null) {
						LocationModel m = new LocationModel();
						m.setLatitude(poiInfo.location.latitude);
						m.setLongitude(poiInfo.location.longitude);
						m.setAddrStr(poiInfo.city + poiInfo.name);
						m.setAddrStrDetail(poiInfo.address);
						rtList.add(m);
					}
				}
				// Every branch passes isFinish true, so a POI result is always a single page.
				serverDataReArrived(rtList, true);
			}

		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null) {
			// A list tap pans the map, which triggers this lookup; skipping it once keeps the
			// tapped list intact.
			if (_isItemClick) {
				_isItemClick = false;
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// A failed lookup has no address detail, so it is skipped.
				String addStr = result.getAddressDetail().city + result.getAddressDetail().district + result.getAddressDetail().street
						+ result.getAddressDetail().streetNumber;

				_curLocationModel.setLatitude(result.getLocation().latitude);
				_curLocationModel.setLongitude(result.getLocation().longitude);
				_curLocationModel.setAddrStr(addStr);
				setMapPinShow(true);
				OnLocationOk();

				// The full address becomes the keyword for the nearby search within 2000 metres of
				// the new centre.
				_searchKey = result.getAddress();

				mPoiSearch.searchNearby(new PoiNearbySearchOption().location(_curLocationModel.getPoint()).keyword(_searchKey).radius(2000));
			}

		}
	}

	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			_selectedIndex = position;
			if (_filterData == null || _filterData.size() == 0) {
				return;
			}
			Log.v(this.toString(), "OnItemClickListener:" + position);
			LocationModel choseLocationModel = _filterData.get(position);
			if (choseLocationModel != null) {
				// Only latitude, longitude and address are copied; the detail text in
				// _curLocationModel keeps its old value.
				String addStr = choseLocationModel.getAddrStr();
				_curLocationModel.setLatitude(choseLocationModel.getLatitude());
				_curLocationModel.setLongitude(choseLocationModel.getLongitude());
				_curLocationModel.setAddrStr(addStr);
				// Set before OnChoseLocation starts the pan, so the reverse geocode that the pan
				// causes sees the flag.
				_isItemClick = true;
				OnChoseLocation();
			}
		}
	};

}
