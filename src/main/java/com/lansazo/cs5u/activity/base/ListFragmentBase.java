/*
 * Base list fragment whose _listViewhandler switches the loading and no-data footers once data
 * requests finish. Message 1 hides both footers and removes them, message 2 does the same and sets
 * isLoadingRemoved, and message 5 shows only the no-data footer. Every message, including unknown
 * codes, ends with notifyDataSetChanged. loadingView, noDataview, _list and _resultAdapter must be
 * set before the first message.
 */
package com.lansazo.cs5u.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lansazo.core.base.ServerListener;
import com.lansazo.core.base.ZrFragmentBase;

import java.util.List;

public class ListFragmentBase extends ZrFragmentBase implements ServerListener, View.OnClickListener{
	protected boolean isEnd = false;
	
	//加载滑动条主要是布局
	protected View loadingView;
	
	//不需要加载数据的主要是布局
	protected View noDataview;
	
	//列表控件
	protected ListView _list;
	
	// 页面的主要数据展现层
	protected BaseAdapter _resultAdapter = null;	
	
	protected boolean isLoadingRemoved = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	protected Handler _listViewhandler = new Handler() {
		//页面请求数据成功之后，同布局的加载滑动条和NoData事件进行回调	
		public void handleMessage(Message msg) {
			if(msg.what==1){
				//标志已经有数据了，这时应该去执行、结束布局加载滑动条
				loadingView.setVisibility(View.GONE);
				//标志已经有数据了，这时应该去结束布局暂无数据模块
				noDataview.setVisibility(View.GONE);
				// Removal only runs when some footer exists; removing a view that is not a footer
				// just returns false.
				if(_list.getFooterViewsCount()>0){
					// 说明 判断是否有需要移除的滑动加载条 和暂无数据模块
					_list.removeFooterView(loadingView);
					_list.removeFooterView(noDataview);
				}
			}else if(msg.what==2){
				//结束布局加载滑动条
				loadingView.setVisibility(View.GONE);
				//结束布局暂无数据模块
				noDataview.setVisibility(View.GONE);
				if(_list.getFooterViewsCount() > 0){
					// 说明 判断是否有需要移除的滑动加载条 和暂无数据模块
					_list.removeFooterView(loadingView);
					_list.removeFooterView(noDataview);
				}
				
				isLoadingRemoved = true;
			}else if(msg.what==5){
				// Both footers are removed before noDataview is added, so repeated message 5 never
				// stacks a second no-data footer.
				if(_list.getFooterViewsCount() > 0){
					// 说明 判断是否有需要移除的滑动加载条 和暂无数据模块
					_list.removeFooterView(loadingView);
					_list.removeFooterView(noDataview);
				}
				 //添加暂无数据模板
				_list.addFooterView(noDataview);
				//并且去进行结束滑动的显示条
				loadingView.setVisibility(View.GONE);
				//显示noDataView
				noDataview.setVisibility(View.VISIBLE);

				isLoadingRemoved = true;
			}
			// Runs for all message codes, so the adapter must not be null when any message
			// arrives.
			_resultAdapter.notifyDataSetChanged();					
		}		
	};	
	

	@Override
	public void serverDataArrived(List entities, boolean isEnd) {
		
	}

	@Override
	public void serverDataReArrived(List entities, boolean isEnd) {
		
	}	
	
	public void serverDataArrived(List entities, boolean isEnd, Object pObject){
			
	}
}
