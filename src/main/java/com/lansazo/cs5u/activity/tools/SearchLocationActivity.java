/*
 * Lets the user search places by keyword within one city through Baidu POI search and returns the
 * chosen place to the caller. The title-bar button starts a search, and onGetPoiResult converts
 * the hits into LocationModel entries. serverDataReArrived and serverDataArrived then reset and
 * refill the list that PoiResultAdapter renders. _filterData always points at the same list object
 * as _mData, so rows appended to _mData appear in the adapter. Tapping a row returns it, together
 * with the city and the typed keyword, under RESULT_OK.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.data.LocationModel;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ZrListBaseActivity;
import com.lansazo.cs5u.widget.LocationListItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SearchLocationActivity extends ZrListBaseActivity implements
		View.OnClickListener, OnGetPoiSearchResultListener {

	private PoiSearch mPoiSearch = null;

	private List<LocationModel> _mData;
	private List<LocationModel> _filterData;
	private TextView _textCity;
	private EditText txtLocationKeyWord;
	private String _curCity = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chose_location_search);
		Intent _intent = getIntent(); // 得到包含数据的Intent
		// If the city extra is absent or empty, the app-wide current city is used instead.
		_curCity = _intent.getStringExtra("city");
		if (_curCity == null || _curCity.length() == 0) {
			_curCity = BaseDataContaner.instance().getCurCityModel()
					.getCityName();
		}
		_textCity = (TextView) findViewById(R.id.btnChoseCity);
		_textCity.setText(_curCity);
		_textCity.setVisibility(View.VISIBLE);
		InitListView();
	}

	/**
	 * Must run after setContentView, because it looks up the title, keyword and list views in that
	 * layout. The search listener is registered here, before any search can be issued.
	 */
	private void InitListView() {
		this.setBackButton(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		Button rightBtn = (Button) this.findViewById(R.id.title_btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("检索");
		rightBtn.setOnClickListener(this);
		// loadingView and noDataview are inherited fields. The empty-state view gets a prompt
		// asking for an address keyword.
		loadingView = inflater.inflate(R.layout.lazy_item_progress, null);
		noDataview = inflater.inflate(R.layout.lazy_item_nodata, null);
		TextView v = (TextView) noDataview.findViewById(R.id.nodatamsg);
		if (v != null) {
			v.setText("请输入地址关键词进行地址检索！");
		}
		txtLocationKeyWord = (EditText) findViewById(R.id.txtLocationKeyWord);
		this._mData = new LinkedList<LocationModel>();
		_filterData = _mData;
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		_list = (ListView) this.findViewById(R.id.location_his_list);
		_resultAdapter = new PoiResultAdapter(this);
		// The footer is added before setAdapter and starts hidden. It sits at the position just
		// past the last data row.
		_list.addFooterView(loadingView);
		loadingView.setVisibility(View.INVISIBLE);
		_list.setAdapter(_resultAdapter);
		_list.setOnItemClickListener(mOnClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_right:
			String key = txtLocationKeyWord.getText().toString();
			OnSearch(key);
			break;
		}
	}

	/**
	 * An empty keyword clears the list and reports no data without querying. Otherwise one request
	 * fetches page 0, with up to 100 results, in _curCity, and the answer arrives later in
	 * onGetPoiResult.
	 */
	private void OnSearch(String key) {
		if (key == null || key.length() == 0) {
			this.serverDataReArrived(null, true);
			return;
		}
		this.loadingView.setVisibility(View.VISIBLE);
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(_curCity)
				.keyword(key).pageCapacity(100).pageNum(0));
	}

	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View v,
				int position, long id) {
			if (_filterData == null || _filterData.size() == 0) {
				return;
			}
			// 底部加载视图不对应数据项
			if (position >= _filterData.size()) {
				return;
			}
			Log.v(this.toString(), "OnItemClickListener:" + position);
			LocationModel selectedLocation = _filterData.get(position);
			if (selectedLocation != null) {
				// The city is stamped onto the chosen model because the POI conversion stores only
				// coordinates and address text.
				selectedLocation.setCity(_curCity);
				OnChoseLocation(selectedLocation);
			}
		}
	};

	private void OnChoseLocation(LocationModel selectedLocation) {
		// The result rides on the launching intent, so the caller receives its own extras back
		// plus choseLocationModelFromSearch and searchKeyFromSearch.
		Intent intent = this.getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("choseLocationModelFromSearch",
				selectedLocation);
		String key = txtLocationKeyWord.getText().toString();
		bundle.putString("searchKeyFromSearch", key);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	public class PoiResultAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public PoiResultAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return _filterData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_location, null);
			}
			// The cast requires the root of item_location to be a LocationListItem. A recycled
			// convertView is reused as it is.
			LocationListItem item = (LocationListItem) convertView;
			LocationModel data = _filterData.get(position);
			item.setPoiData(data);
			// When the last row is drawn while isEnd is false, the loading footer is shown.
			if (position == _filterData.size() - 1) {
				if (!isEnd)
					loadingView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	@Override
	public void serverDataReArrived(List list, boolean isEnd) {
		// Discards earlier results. A new list replaces _mData and _filterData is re-pointed at
		// it, keeping both the same object. The adapter then redraws empty before
		// serverDataArrived refills the list.
		this._mData = new LinkedList<LocationModel>();
		this._filterData = _mData;
		_resultAdapter.notifyDataSetChanged();

		// The codes 3, 5, 1 and 2 are handled by the inherited _listViewhandler. sendMessage only
		// queues them.
		Message msg = new Message();
		msg.what = 3;
		_listViewhandler.sendMessage(msg);
		this.serverDataArrived(list, isEnd);
	}

	@Override
	public void serverDataArrived(List list, boolean isEnd) {
		Message msg = new Message();
		// Null or empty input only posts code 5. Otherwise isEnd is recorded, code 2 or 1 is
		// posted, and the rows are appended to _mData.
		if (list == null || list.size() == 0) {// 搜索无结果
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
		_list.setSelection(0);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null) {
			this.serverDataReArrived(null, true);
		} else {
			List<PoiInfo> poiList = result.getAllPoi();
			if (poiList == null || poiList.size() == 0) {
				this.serverDataReArrived(null, true);
				return;
			}
			List<LocationModel> rtList = new LinkedList<LocationModel>();
			for (PoiInfo info : poiList) {
				// Entries lacking a name or location are skipped. addrStr joins city and name with
				// no separator, so city "A" and name "B" give "AB".
				if (info != null && info.name != null && info.location != null) {
					LocationModel model = new LocationModel();
					model.setLatitude(info.location.latitude);
					model.setLongitude(info.location.longitude);
					model.setAddrStr(info.city + info.name);
					model.setAddrStrDetail(info.address);
					rtList.add(model);
				}
			}
			// All hits are delivered as one final page (isEnd true) that replaces earlier results.
			// The keyboard is hidden only on this path.
			this.serverDataReArrived(rtList, true);
			InputMethodManager m = (InputMethodManager) txtLocationKeyWord
					.getContext().getSystemService(INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(txtLocationKeyWord.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the search instance before the base teardown runs.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
}
