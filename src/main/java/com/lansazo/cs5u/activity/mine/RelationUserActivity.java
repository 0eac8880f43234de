/*
 * Shows the user's contacts in a paged list with a footer loading bar. onCreate asks CarOwnerDao
 * for the first page, passing this activity as the ServerListener. serverDataArrived appends each
 * page and refreshes the adapter, then posts a handler message that either hides the footer or
 * removes it after the last page. getView asks for the next page when it renders the last row.
 * Deleting a contact, or returning from the detail screen (request code 9), reloads the whole list
 * from the local RelationUserDBHelper store.
 */
package com.lansazo.cs5u.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansazo.core.base.ServerListener;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleDetailActivity;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dto.ContactsModel;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.sqllite.RelationUserDBHelper;
import com.lansazo.cs5u.widget.RelationUserItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的联系人界面
 */
public class RelationUserActivity extends ZrActivityBase implements
		ServerListener, View.OnClickListener {

	private ListView list;
	private String _searchType = "";
	private CarOwnerDao _ownerDao;// 线程请求数据
	private List<ContactsModel> _mData;// 存储数据
	/**
	 * In the shown code filterData is reassigned right after every replacement of _mData, so the
	 * adapter always reads the list the callbacks append to.
	 */
	private List<ContactsModel> filterData;// 存储查询后的数据
	/**
	 * Stays false while more pages may follow; each callback sets it, and getView checks it before
	 * requesting another page.
	 */
	private boolean isEnd = false;
	ListAdapter areaAdapter = null;
	PoiResultAdapter resultAdapter = null;
	private View btn_deleteRow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_ownerDao = new CarOwnerDao(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_relation_user);
		setBackButton(true);
		setBarTitle("我的联系人");
		_mData = new LinkedList<ContactsModel>();
		filterData = _mData;
		list = (ListView) findViewById(R.id.resultlist);
		resultAdapter = new PoiResultAdapter(this);
		_ownerDao.getRelationPersonList(this);
		loadingView = LayoutInflater.from(this).inflate(
				R.layout.lazy_item_progress, null);
		// The footer is added before setAdapter, which older Android versions require for list
		// footers.
		list.addFooterView(loadingView);
		list.setAdapter(resultAdapter);
		list.setOnItemClickListener(mOnClickListener);
		// 长按项目时显示删除按钮
		list.setOnItemLongClickListener(mOnLongClickListener);
		// 从消息列表跳转过来的
		ContactsModel contactsModelFromMsg = (ContactsModel) getIntent()
				.getSerializableExtra("contactsModelFromMsg");
		// When opened from a notification, the activity jumps straight to that user's detail;
		// request code 9 makes the list reload from the local store when the user comes back.
		if (contactsModelFromMsg != null) {
			Intent detailIntent = new Intent();
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			detailIntent.setClass(this, IdleVehicleDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("comeFrom", "notification");
			bundle.putString("userId", contactsModelFromMsg.getUserId());
			detailIntent.putExtras(bundle);
			startActivityForResult(detailIntent, 9);
		}

	}

	/**
	 * 清除除指定项外其它项的右边按钮
	 * 
	 * @param index
	 */
	private void ClearOtherRowDelBtn(int index) {
		if (list != null) {
			for (int i = 0; i < list.getChildCount(); i++) {
				// 只显示当前项的叉号，其它都隐藏；子项序号加上首个可见位置才是列表位置
				if (i + list.getFirstVisiblePosition() != index) {
					View btnDeleteRow = list.getChildAt(i).findViewById(
							R.id.deleteRow);
					// 底部加载栏没有删除按钮
					if (btnDeleteRow != null) {
						btnDeleteRow.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// 删除行按钮事件
	private View.OnClickListener OnDeleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row's user ID comes from the tag set in getView; concatenating with "" turns it
			// into a String.
			String userID = "" + v.getTag();
			if (userID != null && userID.length() > 0) {
				RelationUserDBHelper relationUserDBHelper = new RelationUserDBHelper();
				relationUserDBHelper.delete(userID);
				// The list is rebuilt from the local store, passing true so no further page is
				// requested and the footer is removed.
				serverDataReArrived(new RelationUserDBHelper().getList(), true);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 9: {
			serverDataReArrived(new RelationUserDBHelper().getList(), true);
		}
			break;

		default: {
			break;
		}

		}
	}

	@Override
	public void serverDataReArrived(List lst, boolean _isEnd) {
		// Starts a fresh list and empties the adapter before serverDataArrived appends the rows,
		// so a reload replaces entries instead of duplicating them.
		_mData = new LinkedList<ContactsModel>();
		filterData = _mData;
		resultAdapter.notifyDataSetChanged();
		serverDataArrived(lst, _isEnd);

	}

	@Override
	public void serverDataArrived(List lst, boolean _isEnd) {
		// A null list is ignored: isEnd, the adapter and the footer stay as they were.
		if (lst != null) {
			isEnd = _isEnd;
			Iterator iter = lst.iterator();
			while (iter.hasNext()) {
				ContactsModel item = (ContactsModel) iter.next();
				_mData.add(item);
			}
			resultAdapter.notifyDataSetChanged();
			Message mesg = new Message();
			// Message 1 only hides the footer so it can reappear for the next page; message 2
			// removes it from the list.
			if (!_isEnd) {
				mesg.what = 1;
			} else {
				mesg.what = 2;
			}

			handler.sendMessage(mesg);
		}
	}

	/**
	 * 定义数据适配器
	 */
	public class PoiResultAdapter extends BaseAdapter {

		private float x;
		private float ux;
		private LayoutInflater mInflater;

		public PoiResultAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return filterData.size();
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
		public View getView(int position, View convertview, ViewGroup parent) {
			if (convertview == null) {
				Log.v("is NULL", "DF2" + position);
			}
			Log.v("ListViewLog", "DF" + position);
			View view;
			view = mInflater.inflate(R.layout.item_my_relationuser, null);
			RelationUserItem item = (RelationUserItem) view;
			ContactsModel poi = filterData.get(position);
			item.setPoiData(poi);
			btn_deleteRow = view.findViewById(R.id.deleteRow);
			btn_deleteRow.setTag(poi.getUserId());// 用户ID
			btn_deleteRow.setOnClickListener(OnDeleteClickListener);
			// Every row starts with its delete button hidden; only a long press reveals it.
			btn_deleteRow.setVisibility(View.GONE);
			// Rendering the last data row while more pages remain shows the footer and requests
			// the next page, which arrives in serverDataArrived. For example, with 20 rows loaded,
			// position 19 triggers the request.
			if (position == filterData.size() - 1 && !isEnd) {
				// 加载
				loadingView.setVisibility(View.VISIBLE);
				_ownerDao.getRelationPersonList(RelationUserActivity.this);
			}
			return view;
		}

	}

	// 长按项目时显示删除按钮
	private AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Shows the delete button on the pressed row and hides it elsewhere. Returning true
			// consumes the press so no item click follows.
			// 底部加载栏没有删除按钮
			if (list.getChildCount() != 0 && position < filterData.size()) {
				// 选中的行显示删除按钮
				View btnDeleteRow = view.findViewById(R.id.deleteRow);
				btnDeleteRow.setVisibility(View.VISIBLE);
				// 非选中的行隐藏删除按钮
				ClearOtherRowDelBtn(position);
				return true;
			}

			return false;

		}
	};

	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Positions at or past the data size belong to the footer row.
			if (position >= filterData.size()) {
				return;
			}
			ContactsModel poi = filterData.get(position);
			if (poi != null) {
				// 空闲车辆详情
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(RelationUserActivity.this,
						IdleVehicleDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("comeFrom", "searchList");
				bundle.putSerializable("otherSizeIdleInfoData",
						poi.getOtherSideIdleModelNoJson());
				IdleRowModel selfIdleInfoData = poi
						.getSelfIdleModelNoJson();
				// The contact's last chat message is copied onto the self record before the
				// records are passed to the detail screen.
				selfIdleInfoData.setTheLastChartMsg(poi.getTheLastChartMsg());
				bundle.putSerializable("selfIdleInfoData",
						poi.getSelfIdleModelNoJson());
				intent.putExtras(bundle);
				startActivityForResult(intent, 9);
				// The unread count is cleared both in the store and in memory, and the refresh
				// redraws the row without it.
				if (poi.getUnReadMsgCount() > 0) {
					// 重置消息条数为0
					RelationUserDBHelper relationUserDBHelper = new RelationUserDBHelper();
					relationUserDBHelper.resetUnReadCount(poi);
					poi.setUnReadMsgCount(0);
					// 重新加载
					resultAdapter.notifyDataSetChanged();
				}
				// 非选中的行隐藏删除按钮
				ClearOtherRowDelBtn(position);
			}
		}
	};

	@Override
	public void serverDataArrived(List list, boolean isEnd, Object other) {

	}

	private View loadingView;
	private boolean isLoadingRemoved = false;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mesg) {
			if (mesg.what == 1) {
				// 隐藏底部加载栏
				loadingView.setVisibility(View.GONE);
			}
			if (mesg.what == 2) {
				// 移除底部加载栏
				list.removeFooterView(loadingView);
				isLoadingRemoved = true;
			}
			if (mesg.what == 3) {
				// 加载底部加载栏
				list.addFooterView(loadingView);
				// 加载
				loadingView.setVisibility(View.VISIBLE);
				isLoadingRemoved = false;
			} else if (mesg.what == 4) {
				// 显示底部加载栏
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

}
