/*
 * Lists vehicle or passenger search results loaded page by page from a DAO, and can switch to a
 * map that shows the same rows as markers. onCreate reads the intent through preInitPara, builds
 * the list and fires the first request. The DAO answers through serverDataArrived, which appends
 * rows and posts a message to the base class handler. The adapter asks for the next page when the
 * last row is drawn, and the title button swaps between the two inflated layouts, building the map
 * only on first use. A _searchFlag of "1" selects the vehicle DAO, title and icon; any other value
 * selects the passenger path.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.data.LocationModel;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ZrListBaseActivity;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleDetailActivity;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dao.IdleVehicleListDao;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.sqllite.AutomaticPushDBHelper;
import com.lansazo.cs5u.util.LocationTool;
import com.lansazo.cs5u.widget.PoiListItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SearchResultActivity extends ZrListBaseActivity implements View.OnClickListener,OnGetPoiSearchResultListener {
	
	private View layoutList = null;
	private View layoutMap = null;
	/**
	 * Holds the rows received so far for the list; _filterData points at this same list object, so
	 * the adapter reads these rows.
	 */
	protected List<IdleRowModel> _mData; 
	protected List<IdleRowModel> _filterData; 
	/**
	 * Holds the rows received so far for the map; a marker's z-index is its position in this list,
	 * and the marker click uses it to find the row.
	 */
	protected List<IdleRowModel> _datalist = new LinkedList<IdleRowModel>();
	private IdleVehicleListDao _myDao = null;
	private CarOwnerDao _carOwnerDao = null;
	private String _searchFlag = "";
	// 主动推送的时候，需要此类消息
	private IdleRowModel _searchDataModel = null;
	private String _pushedIdle = "";
    private PoiSearch mPoiSearch = null;
    // 定位相关	
	boolean isFirstLoc = true; // 是否首次定位
	private LocationTool _locationTool = null;
	private LocationModel _curLocationModel = new LocationModel();
	
	// true 列表视图，false 地图视图
	private boolean _isListNow = true;
	/**
	 * Set once InitMapView has built the map, so the SDK setup, listeners and markers are created
	 * only once.
	 */
	private boolean _isMapViewInited = false;
	
	private MapView mMapView;
	private Button _myPositionBtn;
	private BaiduMap mBaiduMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_myDao = new IdleVehicleListDao(this);
		_carOwnerDao = new CarOwnerDao(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(this);
		layoutList = inflater.inflate(R.layout.idle_search_list, null);
		layoutMap = inflater.inflate(R.layout.idle_search_map, null);
		
		// Extras must be read before InitListView, because the title, the DAO choice and the first
		// request depend on _searchFlag and _searchDataModel.
		preInitPara(getIntent());
		InitListView(layoutList);
		setContentView(layoutList);

	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent replaces the flags and starts a fresh empty _mData, but the list view is
		// not rebuilt here.
		preInitPara(intent);
	}
	
	private void preInitPara(Intent intent){
		_pushedIdle = intent.getStringExtra("pushedIdle");
		_searchDataModel = ((IdleRowModel)intent.getSerializableExtra("searchDataModel"));
		// When a pushed result is opened, _searchDataModel must be present, because its request id
		// is used to reset the unread count.
		if (!ZrUtil.isEmpty(_pushedIdle)){
			 new AutomaticPushDBHelper().resetUnReadCount(_searchDataModel.getRequestId());
		}
		_searchFlag = intent.getStringExtra("searchFlag");
		_mData = new LinkedList<IdleRowModel>(); 
		// The alias keeps getCount and item clicks reading the same list that serverDataArrived
		// appends to.
		_filterData = _mData; 
	}
	
	/**
     * 初始化标题
     */
    private void initViewPub(View v) { 
    	LayoutInflater inflater = LayoutInflater.from(this);
    	String title;
        // Only the exact string "1" gives the vehicle title; null or any other flag gives the
        // passenger title.
        if ("1".equals(_searchFlag)){
        	title = getString(R.string.title_list_searchCar);
        }
        else{
        	title = getString(R.string.title_list_searchPassenger);
        }
        setBarTitle(v, title);
        setBackButton(v,true);
	}
    
    /**
     * 地图初始化位置
     */
    private void InitMapView(View v) {
    	if (!_isMapViewInited){
        	initViewPub(v);
        	
        	Button rightBtn = ((Button)v.findViewById(R.id.title_btn_right));
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("列表视图");
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ground_change_list1, 0, 0, 0);
            rightBtn.setOnClickListener(this);
            
        	// 初始化搜索模块，注册事件监听
        	mPoiSearch = PoiSearch.newInstance();
        	mPoiSearch.setOnGetPoiSearchResultListener(this);
            
        	// baidu sdk定位
        	_locationTool = LocationTool.instance(this);
        	_locationTool.setLisstener(new MyLocationListenner());
        	_locationTool.requestLocation();
        			
        	// 地图初始化
        	mMapView = (MapView)v.findViewById(R.id.bmapView);
        	mBaiduMap = mMapView.getMap();
        	mBaiduMap.setMyLocationEnabled(true);
        	// The first center is the location held in BaseDataContaner, set before the location
        	// request answers.
        	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(BaseDataContaner.instance().getCurLocationModel().getPoint());
        	mBaiduMap.setMapStatus(u);
        	_myPositionBtn = (Button)v.findViewById(R.id.btn_myposition);
        	_myPositionBtn.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View arg0) {
    				SearchResultActivity.this.showToast("正在定位…", Toast.LENGTH_SHORT);
    		        _locationTool.requestLocation();
    			}
        	});
        	
        	// Markers are drawn only inside this one-time block, so they come from the rows in
        	// _datalist at the moment the map is first opened.
        	initMapViewSub();
        	_isMapViewInited = true;
        	initOverlay();
        	// The view is left paused here; onClick calls onResume right after this method
        	// returns.
        	mMapView.onPause();
    	}
    }
    
    private void initMapViewSub(){
    	mMapView.setLongClickable(true);
    	MapStatusUpdate  msu = MapStatusUpdateFactory.zoomTo(14.0f);
    	mBaiduMap.setMapStatus(msu);

        // A latitude or longitude of exactly 0.0 counts as no fix, so a fresh location is
        // requested instead of moving the map.
        if (_curLocationModel==null || _curLocationModel.getLatitude()==0.0 || _curLocationModel.getLongitude()==0.0){
        	isFirstLoc = false;
            _locationTool.requestLocation(); 
         }
        else{
        	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_curLocationModel.getPoint());
        	mBaiduMap.animateMapStatus(u);
        }
        
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(SearchResultActivity.this);
				button.setTextColor(getResources().getColor(R.color.white));//设置显示的文字颜色
				button.setBackgroundResource(R.drawable.positioning2_labels);
				LatLng ll=marker.getPosition();
				
				// The anchor is raised 57 pixels on screen so the window sits above the marker
				// icon: a marker drawn at (300, 500) gets its window at (300, 443), which is
				// converted back to map coordinates.
				Point p =  mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 57;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				
				InfoWindow.OnInfoWindowClickListener listener = null;
				// The z-index set in initOverlay is the row's index in _datalist, so the marker
				// with z-index 2 shows _datalist.get(2).
				final IdleRowModel idleModel = _datalist.get(marker.getZIndex());
				if (idleModel!=null){
					 
					button.setGravity(Gravity.LEFT);
		             button.setText("  "+idleModel.getUserName()+"("+idleModel.getSexShow()+")  "
		            		 +"\n  出发时间："+idleModel.getGoTimeShortShow()
		            		 +"\n  目的地:"+idleModel.getEndAddress()+"  ");
		             
		             listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							if (idleModel!=null){
								Intent intent = new Intent();
								intent.setClass(SearchResultActivity.this, IdleVehicleDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("comeFrom", "searchList");
								bundle.putSerializable("otherSizeIdleInfoData", idleModel);
								bundle.putSerializable("selfIdleInfoData", _searchDataModel);
								intent.putExtras(bundle);
								
								startActivity(intent);
							}
						}
		             };
				}

				// If no row was found, the window shows an empty button and has no click listener.
				mInfoWindow = new InfoWindow(button, llInfo, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
			}
        });
    }
    
   
    // 初始化覆盖物图标
    BitmapDescriptor bdCar = BitmapDescriptorFactory
			.fromResource(R.drawable.map_user_car);
    /**
     * The icons are created with the activity and recycled in onDestroy.
     */
    BitmapDescriptor bdMan = BitmapDescriptorFactory
			.fromResource(R.drawable.map_user_male);
    BitmapDescriptor bdWaman = BitmapDescriptorFactory
			.fromResource(R.drawable.map_user_female);
	public void initOverlay() {
		Log.v(this.toString(), "initOverlay:"+_datalist.size());
		Iterator<IdleRowModel> iter = _datalist.iterator();
		IdleRowModel idleModel;
		int index = 0;
		while (iter.hasNext()){
			idleModel=iter.next();

			//在地图上添加Marker，并显示
			OverlayOptions ooA;
			// Vehicle searches use the car icon; passenger searches use the male icon when
			// getSex() is "1" and the female icon otherwise.
			if ("1".equals(_searchFlag)){
				ooA = new MarkerOptions().position(idleModel.getStartPoint()).icon(bdCar).zIndex(index);
			}
			else{
				ooA = new MarkerOptions().position(idleModel.getStartPoint()).icon("1".equals(idleModel.getSex())?bdMan:bdWaman).zIndex(index);
			}
			mBaiduMap.addOverlay(ooA);
			index++; 
			Log.v(this.toString(), "initOverlay:::::"+idleModel.getPox());
		}
    	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(BaseDataContaner.instance().getCurLocationModel().getPoint());
    	mBaiduMap.setMapStatus(u);
	}
	
    /**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}
    
    /**
     * 数据初始化
     */
	private void InitListView(View v) {
 	    
        LayoutInflater inflater = LayoutInflater.from(this);	
        initViewPub(v);
        
        Button rightBtn = ((Button)v.findViewById(R.id.title_btn_right));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("地图模式");
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ground_change_map1, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        
        // The loading view becomes the list footer, so its position equals the row count; the item
        // click check relies on this.
        loadingView = inflater.inflate(R.layout.lazy_item_progress, null);
        noDataview = inflater.inflate(R.layout.lazy_item_nodata, null);
        noDataview.setVisibility(View.GONE);
        TextView v0 = (TextView)noDataview.findViewById(R.id.nodatamsg);
        if(v0 != null){
        	v0.setText("没有查询到数据");
        }
        _list = (ListView)v.findViewById(R.id.resultlist);

        _resultAdapter = new SearchResultAdapter(this);
        
        if ("1".equals(_searchFlag)){
        	setBarTitle(R.string.title_list_searchCar, 1);
        	// The first page starts at offset 0; later pages use the current row count as the
        	// offset.
        	_myDao.getIdleVehicle(_searchDataModel,_pushedIdle,0,this);
        }
        else{
        	setBarTitle(R.string.title_list_searchPassenger, 2);
        	_carOwnerDao.getPeopleList(_searchDataModel,_pushedIdle,0,this);
        }
        _list.addFooterView(loadingView);
        _list.setAdapter(_resultAdapter);

        _list.setOnItemClickListener(mOnClickListener);
	}

    public class SearchResultAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public SearchResultAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return _filterData.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return placeholders; item clicks read _filterData directly
            // instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_vehicle_passanger,null);
            }
            
            // The root view of the item layout must be a PoiListItem, or this cast fails.
            PoiListItem poiItem = (PoiListItem) convertView;
            IdleRowModel pt = _filterData.get(position);
            
            pt.setSearchType(_searchFlag);
            poiItem.setPoiData(pt);
            poiItem.setDistanceText(pt.getDistance());
            
            // 显示到最后一条时加载下一页
            if(position == _filterData.size()-1 && !isEnd){
            	isEnd = true;
                loadingView.setVisibility(View.VISIBLE);
                
                if ("1".equals(_searchFlag)){
                	_myDao.getIdleVehicle(_searchDataModel,_pushedIdle,_filterData.size(),SearchResultActivity.this);
                }
                else{
                	_carOwnerDao.getPeopleList(_searchDataModel,_pushedIdle,_filterData.size(),SearchResultActivity.this);
                }

            } 
            
            return convertView;
        }
    }

    private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> list, View view, int position,long arg3) {
	        // The bound check skips the loading footer, whose position equals the row count: with
	        // 10 rows, a tap on position 10 does nothing.
	        if (_filterData!=null && _filterData.size()!=0 && position < _filterData.size()){
				IdleRowModel data = _filterData.get(position);
				if (data!=null){
					Intent intent = new Intent();
					intent.setClass(SearchResultActivity.this, IdleVehicleDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("comeFrom", "searchList");
					bundle.putSerializable("otherSizeIdleInfoData", data);
					bundle.putSerializable("selfIdleInfoData", _searchDataModel);
					intent.putExtras(bundle);
					
					startActivity(intent);
				}
	        }
		}
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_right: // 列表视图/地图视图切换
			// Going to the map builds it if needed and resumes it before showing it. Going back
			// pauses the map and refreshes the adapter so that rows which arrived in the meantime
			// appear.
			if (_isListNow){		
				InitMapView(layoutMap);
				mMapView.onResume();
				setContentView(layoutMap);	
				_isListNow = false;
			}
			else{
				setContentView(layoutList);	
				mMapView.onPause();
				_resultAdapter.notifyDataSetChanged();
				_isListNow = true;
			}
			break;
		}
	}	
	
	public void serverDataReArrived(List listData, boolean isEnd){
		
	}
	
	 @Override
	    public void serverDataArrived(List listData, boolean isEnd) {
		 // Stores the server's end flag, which also clears the temporary true that getView set
		 // when more pages remain.
		 this.isEnd = isEnd;
		 
		 Message msg = new Message();
		 // A null or empty page only posts message 5 and leaves the rows unchanged; otherwise
		 // message 1 or 2 is posted, depending on whether more pages remain.
		 if (listData==null || listData.size()==0){
			 msg.what = 5;
			 _listViewhandler.sendMessage(msg);
		 }
		 else{
			 // Each page is appended to both _datalist and _mData, so the map and the list see the
			 // same rows.
			 _datalist.addAll(listData);
			 if (!isEnd){
				 msg.what = 1;
			 }
			 else{
			      msg.what = 2;
			 }
			 _listViewhandler.sendMessage(msg);
			 Iterator iter=listData.iterator();
			 while(iter.hasNext()) {
	        	   _mData.add((IdleRowModel)iter.next());
			 }
		}
		 _filterData = _mData;
	}
	 
	 @Override
	    public void serverDataArrived(List listData, boolean isEnd,
	            Object requestID) {
		 // The request id is ignored, so every response is handled the same way whichever request
		 // produced it.
		 serverDataArrived(listData,isEnd);
	 }	 
	 
	 
		
	@Override
	public void onResume() {
		Log.d(this.toString(), "onResume");
        // mMapView stays null until the map is first opened, so lifecycle calls are forwarded only
        // after that.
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
		// The SDK objects are released before super.onDestroy, and the shared icons are recycled
		// last.
		if (mPoiSearch != null){
			 mPoiSearch.destroy();
		}
		if (mBaiduMap != null){
			mBaiduMap.setMyLocationEnabled(false);	    
		}
		if (mMapView != null){
			mMapView.onDestroy();
		}

		super.onDestroy();
		bdCar.recycle();
		bdMan.recycle();
		bdWaman.recycle();
	}
		
    /**
     * 覆盖物点击
     */
    private InfoWindow mInfoWindow;
	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult arg0) {
		
	}
	
	/**
     * 定位SDK监听函数
     */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Each fix updates _curLocationModel with its coordinates and an address made by joining
		 * city, district, street and street number, then pans the map to it.
		 */
		@Override
		public void onReceiveLocation(BDLocation result) {
            if (result != null) {         	   
	         	   String addStr = result.getCity() + result.getDistrict()
	         	   			+ result.getStreet() + result.getStreetNumber();
	         	   _curLocationModel.setLatitude(result.getLatitude());
	         	   _curLocationModel.setLongitude(result.getLongitude());
	         	   _curLocationModel.setAddrStr(addStr);
	         	   MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(_curLocationModel.getPoint());
	         	   mBaiduMap.animateMapStatus(u);
	         	   
          }
            
		}
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
			
		}
	}

}
