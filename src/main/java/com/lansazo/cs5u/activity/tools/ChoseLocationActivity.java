/*
 * Lets the user pick a start or destination point and returns it to the caller as result extras
 * (latitude, longitude, addStr, city) before finishing. Both layouts are inflated in onCreate, but
 * only the list screen is built then. It shows saved history or the results of a keyword POI
 * search in a city. The map screen is built the first time the title button switches to it. There,
 * panning the map reverse-geocodes the centre into _curLocationModel and enables OK, and a
 * location fix moves the map to the device position. Both screens end in OnChoseLocation.
 */
package com.lansazo.cs5u.activity.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.data.LocationModel;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ZrListBaseActivity;
import com.lansazo.cs5u.dao.IdleVehicleListDao;
import com.lansazo.cs5u.util.LocationTool;
import com.lansazo.cs5u.widget.LocationListItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChoseLocationActivity extends ZrListBaseActivity implements
		View.OnClickListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

	private int _choseType;// 1---出发地2---目的地
	private IdleVehicleListDao _myDao;
	private List<LocationModel> _hisLocationList;
	private LocationModel _choseLocationModel;
	private TextView curLocationName;
	private LinearLayout curLocationLinearLayout;
	private EditText txtLocationKeyWord;
	private Button btnChoseCity;
	private Button btnSearch;
	/**
	 * When this extra equals "2", the city button is shown and keyword searches use the city
	 * picked there; otherwise searches use the current city from BaseDataContaner.
	 */
	private String _pincheType;

	/**
	 * Every assignment sets _mData and _filterData to the same list, so appends made through
	 * _mData are what the adapter and the item click handler see through _filterData.
	 */
	private List<LocationModel> _mData;
	private List<LocationModel> _filterData;

	private PoiSearch mPoiSearch = null;

	/**
	 * Entry offered by the current-location row, flagged with setCurLocation(true) so it can be
	 * told apart from searched or history entries.
	 */
	private LocationModel _curLocation = null;

	private View layoutList = null;
	private View layoutMap = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// preInitPara must run before InitListView, because list setup reads _choseLocationModel,
		// _curLocation and _choseType.
		super.onCreate(savedInstanceState);
		_myDao = new IdleVehicleListDao(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		layoutList = inflater.inflate(R.layout.chose_location_list, null);
		layoutMap = inflater.inflate(R.layout.chose_location_map, null);
		preInitPara();
		InitListView(layoutList);
		setContentView(layoutList);
	}

	/**
	 * 初始化参数
	 */
	private void preInitPara() {
		// InitListView reads this model's city and address with no null check, so callers must
		// pass the "locationModel" extra.
		_choseLocationModel = (LocationModel) getIntent()
				.getSerializableExtra("locationModel");
		_choseType = getIntent().getIntExtra("choseType", 1);

		_pincheType = getIntent().getStringExtra("pincheType");
		_curLocation = BaseDataContaner.instance().getCurLocationModel()
				.clone();
		_curLocation.setCurLocation(true);
		// A chosen model without a city inherits the current city name, so the city button and
		// searches always have a city to show.
		if (_choseLocationModel != null
				&& (_choseLocationModel.getCity() == null || _choseLocationModel
						.getCity().length() == 0)) {
			_choseLocationModel.setCity(BaseDataContaner.instance()
					.getCurCityModel().getCityName());
		}
	}

	private int _isListNow = 1;// 0----map1----list
	/**
	 * Guards InitMapView so the map, geocoder and listeners are set up only on the first switch to
	 * the map screen.
	 */
	private boolean _isMapViewInited = false;

	private void InitMapView(View view) {
		if (!_isMapViewInited) {

			LayoutInflater inflater = LayoutInflater.from(this);
			setBarTitle(view, _choseType == 2 ? "到哪儿去？" : "从哪儿出发？");

			setBackButton(view, true);

			Button rightBtn = (Button) view.findViewById(R.id.title_btn_right);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("地址检索");
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ground_change_list1, 0, 0, 0);
			rightBtn.setOnClickListener(this);
			// Location fixes arrive in MyLocationListenner, which writes them into
			// _curLocationModel and moves the map.
			_locationTool = LocationTool.instance(this);
			_locationTool.setLisstener(new MyLocationListenner());
			_locationTool.requestLocation();
			// 地图初始化
			mMapView = (MapView) view.findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();
			// Centres the map on the last known current location, so something sensible shows
			// before a fresh fix arrives.
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(BaseDataContaner.instance()
							.getCurLocationModel().getPoint());
			mBaiduMap.setMapStatus(u);

			_okBtn = (Button) view.findViewById(R.id.btn_ok);
			// OK stays disabled until a reverse-geocode result fills _curLocationModel; see
			// OnLocationOk.
			_okBtn.setEnabled(false);
			_et_address = (EditText) view.findViewById(R.id.et_address);
			_ico_map_pin = (ImageView) view.findViewById(R.id.imageView1);
			_ico_map_pin2 = (ImageView) view.findViewById(R.id.imageView2);
			mMapView = (MapView) view.findViewById(R.id.bmapView);
			_txtLocation = (TextView) view.findViewById(R.id.txtLocation);
			_txtLocation.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.image_word));
			if (_okBtn != null)
				_okBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onChosePositionByMap();
					}
				});
			_myPositionBtn = (Button) view.findViewById(R.id.btn_myposition);
			_myPositionBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showToast("正在定位…", 0);
					_locationTool.requestLocation();
				}
			});
			initMapViewSub();
			// Removes views from any parent the map layout has, so setContentView in onClick can
			// attach it.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null)
				p.removeAllViewsInLayout();
			_isMapViewInited = true;
			// Leaves the map paused after setup; onClick calls mMapView.onResume right after
			// InitMapView returns.
			mMapView.onPause();
		}
	}

	private void initMapViewSub() {
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mMapView.setLongClickable(true);
		// Zoom level 16 is applied before any centring, so the later animateMapStatus keeps this
		// zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		// A latitude or longitude of exactly 0 counts as no position yet, so a fresh fix is
		// requested instead of centring the map there.
		if (_curLocationModel == null || _curLocationModel.getLatitude() == 0
				|| _curLocationModel.getLongitude() == 0) {
			isFirstLoc = false;
			_locationTool.requestLocation();
		} else {
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(_curLocationModel.getPoint());
			mBaiduMap.animateMapStatus(u);
			_et_address.setEnabled(true);
			_et_address.setText(_curLocationModel.getAddrStr());
		}

		/**
		 * 地图状态改变相关接口
		 */
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					public void onMapStatusChangeStart(MapStatus status) {
					}

					// Panning has stopped, so the new centre is reverse-geocoded; the answer
					// arrives in onGetReverseGeoCodeResult.
					public void onMapStatusChangeFinish(MapStatus status) {
						// 反Geo搜索
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(status.target));
					}

					// While the map moves, the shown address is stale, so the label is hidden and
					// both the address field and OK are disabled until a new lookup succeeds.
					public void onMapStatusChange(MapStatus status) {
						_txtLocation.setVisibility(View.GONE);
						_et_address.setEnabled(false);
						_et_address.setText("地址获取中...");
						_okBtn.setEnabled(false);
					}
				});
	}

	/**
	 * 初始化列表界面
	 * 
	 * @param view
	 */
	private void InitListView(View view) {
		LayoutInflater inflater = LayoutInflater.from(this);
		setBarTitle(view, _choseType == 2 ? "到哪儿去？" : "从哪儿出发？");

		setBackButton(view, true);

		Button rightBtn = (Button) view.findViewById(R.id.title_btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("地图选择");
		rightBtn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ground_change_map1, 0, 0, 0);
		rightBtn.setOnClickListener(this);

		// History is read once here and shown again whenever a search is run with an empty
		// keyword.
		_hisLocationList = _myDao.getHisLocationList();
		loadingView = inflater.inflate(R.layout.lazy_item_progress, null);
		noDataview = inflater.inflate(R.layout.lazy_item_nodata, null);
		TextView v = (TextView) noDataview.findViewById(R.id.nodatamsg);
		if (v != null) {
			v.setText("请输入地址关键词进行地址检索！");
		}
		curLocationName = (TextView) view.findViewById(R.id.curLocationName);
		curLocationName.setText(_curLocation.getAddrStr());
		btnChoseCity = (Button) view.findViewById(R.id.btnChoseCity);
		btnChoseCity.setText(_choseLocationModel.getCity());
		btnChoseCity.setOnClickListener(this);
		btnSearch = (Button) view.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
		// Only for "2" can the user change the search city; otherwise the button is hidden and
		// OnSearch ignores the chosen city.
		if ("2".equals(_pincheType)) {
			btnChoseCity.setVisibility(View.VISIBLE);
		} else {
			btnChoseCity.setVisibility(View.GONE);
		}
		curLocationLinearLayout = (LinearLayout) view
				.findViewById(R.id.curLocationLinearLayout);
		curLocationLinearLayout.setOnClickListener(this);
		txtLocationKeyWord = (EditText) view
				.findViewById(R.id.txtLocationKeyWord);
		_mData = new LinkedList<LocationModel>();
		_filterData = _mData;
		// 初始化搜索模块，注册搜索事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// The loading footer is added before setAdapter and kept invisible; getView shows it when
		// the last row is drawn while more data is pending.
		_list = (ListView) view.findViewById(R.id.location_his_list);
		_resultAdapter = new PoiResultAdapter(this);
		_list.addFooterView(loadingView);
		loadingView.setVisibility(View.INVISIBLE);
		_list.setAdapter(_resultAdapter);
		_list.setOnItemClickListener(mOnClickListener);
		txtLocationKeyWord.setText(_choseLocationModel.getAddrStr());
		// The keyword box is prefilled with the chosen address, but the first list shown is the
		// history; no search runs until the search button is pressed.
		serverDataReArrived(_hisLocationList, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn_right:// 切换地图/列表
			// _isListNow is 1 while the list shows; the first switch builds the map, and each
			// switch pauses or resumes the MapView to match its visibility.
			if (_isListNow == 1) {
				InitMapView(layoutMap);
				mMapView.onResume();
				setContentView(layoutMap);
				_isListNow = 0;
			} else {
				setContentView(layoutList);
				mMapView.onPause();
				_resultAdapter.notifyDataSetChanged();
				_isListNow = 1;
			}
			hideSoftInput();
			break;
		case R.id.curLocationLinearLayout:// 当前位置
			// Returns the current-location entry as is, with the city it got from
			// BaseDataContaner, not the city on the city button.
			OnChoseLocation(_curLocation);
			break;
		case R.id.btnChoseCity:// 城市选择
			OnCityChoseClick();
			break;
		case R.id.btn_search:// 搜索
			// An empty keyword restores the history list instead of searching; see OnSearch.
			String keyWord = txtLocationKeyWord.getText().toString();
			OnSearch(keyWord);
			hideSoftInput();
			break;
		default:
			break;
		}
	}

	private void hideSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(txtLocationKeyWord.getWindowToken(), 0);
	}

	/**
	 * OnChoseLocation(选择一个地点)
	 * 
	 * @param p
	 */
	private void OnChoseLocation(LocationModel p) {
		// Reuses the launching intent as the result, so the caller gets back its own extras
		// together with the four picked values.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putDouble("latitude", p.getLatitude());
		bundle.putDouble("longitude", p.getLongitude());
		bundle.putString("addStr", p.getAddrStr());
		bundle.putString("city", p.getCity());
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	/**
	 * onChosePositionByMap(如果是地图选择地址，进行该函数 调用)
	 */
	private void onChosePositionByMap(){
		_curLocationModel.setAddrStr(_et_address.getText().toString());
		OnChoseLocation(_curLocationModel);
	}

	private void OnCityChoseClick() {
		// Request code 2 is the one onActivityResult matches to read the picked city.
		startActivityForResult(CitySelectActivity.class, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the request code is checked, so any returned intent whose extras carry "cityName"
		// updates the chosen city.
		if (requestCode == 2 && intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				_choseLocationModel.setCity(bundle.getString("cityName"));
				btnChoseCity.setText(_choseLocationModel.getCity());
			}
		}
	}

	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The loading footer sits at position size(), so this check ignores clicks on it as
			// well as any stale positions.
			if (_filterData == null || position >= _filterData.size())
				return;
			Log.v(toString(), "OnItemClickListener:" + position);
			LocationModel selectedLocation = _filterData
					.get(position);
			if (selectedLocation != null) {
				// Overwrites the entry's city with the city on the city button before returning
				// it, so history and search results report that city.
				selectedLocation.setCity(_choseLocationModel.getCity());
				OnChoseLocation(selectedLocation);
			}
		}
	};

	private void OnSearch(String key) {
		// Keywords are not trimmed, so a keyword of only spaces still runs a search.
		if (key == null || key.length() == 0) {
			serverDataReArrived(_hisLocationList, true);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			LocationModel cur_city = _choseLocationModel;
			String city1 = cur_city.getCity();
			// For "2" the search runs in the city the user picked; otherwise it runs in the
			// current city, whatever the button shows.
			if ("2".equals(_pincheType)) {
				city1 = _choseLocationModel.getCity();
			} else {
				city1 = BaseDataContaner.instance().getCurCityModel()
						.getCityName();
			}
			// Asks for the first page (pageNum 0) of at most 100 results; the answer comes back in
			// onGetPoiResult.
			mPoiSearch
					.searchInCity((new PoiCitySearchOption()).city(city1)
							.keyword(key).pageCapacity(100).pageNum(0));
		}
	}

	@Override
	public void serverDataReArrived(List list, boolean isEnd) {
		// A fresh list replaces the old one and the adapter is notified before serverDataArrived
		// appends the new items, so earlier rows are not kept.
		_mData = new LinkedList<LocationModel>();
		_filterData = _mData;
		_resultAdapter.notifyDataSetChanged();
		Message msg = new Message();
		msg.what = 3;
		_listViewhandler.sendMessage(msg);
		serverDataArrived(list, isEnd);
	}

	@Override
	public void serverDataArrived(List list, boolean isEnd) {
		Message msg = new Message();
		// A null or empty list sends message code 5 and adds nothing; otherwise the code is 1 or
		// 2, depending on isEnd.
		if (list == null || list.size() == 0) {
			msg.what = 5;
			_listViewhandler.sendMessage(msg);
		} else {
			this.isEnd = isEnd;
			if (!isEnd) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			_listViewhandler.sendMessage(msg);
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				_mData.add((LocationModel) iter.next());
			}
		}
		// Scrolls back to the top after every load, so a new result set starts at its first row.
		_list.setSelection(0);
	}

	public class PoiResultAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public PoiResultAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Reads _filterData, the same list that serverDataArrived fills through _mData.
			return _filterData.size();
		}

		public Object getItem(int position) {
			// Returns null, so the click listener reads entries straight from _filterData by
			// position.
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_location, null);
			}
			// The cast needs item_location's root view to be a LocationListItem.
			LocationListItem item = (LocationListItem) convertView;
			LocationModel data = _filterData.get(position);
			item.setPoiData(data);
			// Reaching the last row while isEnd is false shows the loading footer; every path in
			// this class passes isEnd true.
			if (position == _filterData.size() - 1) {
				// 判断滑动的位置,是否是最后一个item,位置从0开始
				if (!isEnd)
					loadingView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult detailResult) {
	}

	/**
	 * 查询结果回调函数
	 */
	public void onGetPoiResult(PoiResult result) {
		// A null result and an empty POI list both end in the "no data" path, through
		// serverDataReArrived(null, true).
		if (result == null) {
			serverDataReArrived(null, true);
		} else {
			List<PoiInfo> poiList = result.getAllPoi();
			if (poiList == null || poiList.size() == 0) {
				serverDataReArrived(null, true);
			} else {
				List<LocationModel> rtList = new LinkedList<LocationModel>();
				for (PoiInfo info : poiList) {
					// Entries missing a name or coordinates are skipped, so the list can be
					// shorter than the result; if all are skipped, an empty list reaches the
					// no-data path.
					if (info == null || info.name == null || info.location == null) {
						continue;
					} else {
						LocationModel model = new LocationModel();
						model.setLatitude(info.location.latitude);
						model.setLongitude(info.location.longitude);
						// The label is city followed by name with no separator: a city "Aa" and a
						// name "Bb" give "AaBb"; the street address goes in the detail field.
						model.setAddrStr(info.city + info.name);
						model.setAddrStrDetail(info.address);
						rtList.add(model);
					}
				}
				serverDataReArrived(rtList, true);
			}
		}
	}

	@Override
	public void onResume() {
		Log.d(toString(), "onResume");
		// The map objects exist only after the map screen was first opened, so they are forwarded
		// to only when present.
		if (mMapView != null)
			mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(toString(), "onPause");
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.d(toString(), "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// mPoiSearch is always created in onCreate through InitListView. The map objects and the
		// geocoder exist only if the map view was opened, hence the null checks.
		mPoiSearch.destroy();
		if (mSearch != null)
			mSearch.destroy();
		if (mBaiduMap != null)
			mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null)
			mMapView.onDestroy();
		super.onDestroy();
	}

	// 定位工具
	private LocationTool _locationTool = null;

	// 定位相关
	boolean isFirstLoc = true;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch = null; // 地址解析对象

	// 当前坐标点
	private LocationModel _curLocationModel = new LocationModel();
	// 我的位置按钮
	private Button _myPositionBtn;
	private ImageView _ico_map_pin;
	private ImageView _ico_map_pin2;
	// OK框
	private TextView _txtLocation;
	// 顶部拖框
	private EditText _et_address;
	// 确定按钮
	private Button _okBtn = null;

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation result) {
			if (result != null) {
				// The address is the city, district, street and street number joined with no
				// separators; city is not stored from this fix.
				String addStr = result.getCity() + result.getDistrict()
						+ result.getStreet() + result.getStreetNumber();
				_curLocationModel.setLatitude(result.getLatitude());
				_curLocationModel.setLongitude(result.getLongitude());
				_curLocationModel.setAddrStr(addStr);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(_curLocationModel.getPoint());
				// Moves the map to the fix; OK is still enabled only by a successful reverse
				// geocode.
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Only the first successful lookup leaves the label without address text; every later one
	 * writes the address into the label.
	 */
	private boolean _isFirstLocation = true;

	private void OnLocationOk() {
		// 动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				-20);
		translateAnimation.setDuration(500);
		_ico_map_pin.startAnimation(translateAnimation);
		_ico_map_pin2.startAnimation(translateAnimation);

		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				_txtLocation.setVisibility(View.VISIBLE);
				// The first completion only shows the label with its default look; later ones swap
				// its background and show the resolved address.
				if (!_isFirstLocation) {// 不是第一次进入，需要加地址文案
					_txtLocation
							.setBackgroundResource(R.drawable.positioning2_labels);
					_txtLocation.setText(_curLocationModel.getAddrStr());

				}
				_isFirstLocation = false;
				_et_address.setEnabled(true);
				_et_address.setText(_curLocationModel.getAddrStr());
				_okBtn.setEnabled(true);
			}
		});

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup has no address detail; OK stays disabled until one succeeds.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			String addStr = result.getAddressDetail().city
					+ result.getAddressDetail().district
					+ result.getAddressDetail().street
					+ result.getAddressDetail().streetNumber;
			// Uses the coordinates from the geocoder's result, which become the point OK returns.
			_curLocationModel.setLatitude(result.getLocation().latitude);
			_curLocationModel.setLongitude(result.getLocation().longitude);
			_curLocationModel.setAddrStr(addStr);
			// Map picks carry the city from reverse geocoding; OnChoseLocation returns it as
			// "city".
			_curLocationModel.setCity(result.getAddressDetail().city);
			OnLocationOk();
		}
	}
}
