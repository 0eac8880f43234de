/*
 * Base list activity that manages two list footers, a loading indicator and a no-data message,
 * through a Handler driven by numeric message codes. Codes 3 and 5 swap the footers so that one is
 * attached at a time, and every message ends with an adapter refresh.
 */
package com.lansazo.cs5u.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansazo.core.base.ServerListener;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;

import java.util.List;

public class ZrListBaseActivity extends ZrActivityBase implements ServerListener, View.OnClickListener {

	protected ListView _list;
	protected BaseAdapter _resultAdapter = null;
	protected boolean isEnd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册更多视图
		loadingView = LayoutInflater.from(this).inflate(R.layout.lazy_item_progress, null);
		// 注册无数据视图
		noDataview = LayoutInflater.from(this).inflate(R.layout.lazy_item_nodata, null);
		TextView nodatamsg = (TextView) noDataview.findViewById(R.id.nodatamsg);
		if (nodatamsg != null) nodatamsg.setText("没有查询到数据");

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Set true by codes 2 and 5 when the loading footer is detached, and false again by code 3.
	 */
	protected boolean isLoadingRemoved = false;

	protected View loadingView;

	protected View noDataview;

	/**
	 * Built with no Looper argument, so it runs on the thread that creates the activity. Messages
	 * sent from other threads therefore change the footers on that thread.
	 */
	protected Handler _listViewhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 移除滚动加载可视化视图
			if (msg.what == 1) {
				loadingView.setVisibility(View.GONE);
			}
			// 移除滚动加载视图
			else if (msg.what == 2) {
				_list.removeFooterView(loadingView);
				isLoadingRemoved = true;
			}
			// 注册滚动加载视图
			else if (msg.what == 3) {
				_list.removeFooterView(noDataview);
				_list.addFooterView(loadingView);
				loadingView.setVisibility(View.VISIBLE);
				isLoadingRemoved = false;
			}
			// 显示滚动加载视图
			else if (msg.what == 4) {
				loadingView.setVisibility(View.VISIBLE);
			}
			// 显示提示数据为空的数据栏
			else if (msg.what == 5) {
				_list.removeFooterView(loadingView);
				_list.addFooterView(noDataview);
				noDataview.setVisibility(View.VISIBLE);
				isLoadingRemoved = true;
			}

			// Runs after every message, including unknown codes, whenever an adapter is set.
			if (_resultAdapter != null) {
				// 通知更新列表
				_resultAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void serverDataArrived(List dataList, boolean loadResult) {

	}

	@Override
	public void serverDataArrived(List dataList, boolean loadResult, Object userData) {

	}

	@Override
	public void serverDataReArrived(List dataList, boolean loadResult) {

	}
}
