/*
 * Shows the user's past ride listings in a paged list, in passenger mode when the "searchType"
 * intent extra is "1" and in car-owner mode otherwise. MineInfoDao delivers pages to
 * serverDataArrived, which appends to _mData (aliased by filterData), refreshes the adapter and
 * signals handler to hide or remove the loading footer. Binding the last row while isEnd is false
 * requests another page. Tapping a row builds location, time and mode extras from it.
 */
package com.lansazo.cs5u.activity.mine;

import android.content.Context;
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
import com.lansazo.core.data.LocationModel;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ZrListBaseActivity;
import com.lansazo.cs5u.dao.MineInfoDao;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.TimeModel;
import com.lansazo.cs5u.widget.MyTaskListItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HistoryListActivity extends ZrListBaseActivity
implements ServerListener, View.OnClickListener
{
	// 浏览我的历史拼车记录
	
	private ListView list;
	/**
	 * Footer shown while a page loads; handler hides it (what 1), removes it after the last page
	 * (what 2) or re-adds it (what 3).
	 */
	private View loadingView;
	
	private List<IdleRowModel> _mData;
	private List<IdleRowModel> filterData;
	private MineInfoDao _myDao = null;
    private String _searchType = "";
    
    private boolean isEnd = false;
	ListAdapter areaAdapter=null;
	PoiResultAdapter resultAdapter=null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		_myDao = new MineInfoDao(this);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mine_histask);
        this.setBackButton(true);
        
        // getStringExtra may return null; "1".equals then picks the car-owner title.
        _searchType = this.getIntent().getStringExtra("searchType");
        if("1".equals(_searchType))
        {
            this.setBarTitle("历史发布信息(我是乘客)", 1);
        }
        else
        {
            this.setBarTitle("历史发布信息（我是车主）", 2);
        }

		_mData=new LinkedList<IdleRowModel>();
        filterData = _mData;
        
		list=(ListView)findViewById(R.id.resultlist);
		resultAdapter=new PoiResultAdapter(this);
		// The request goes out before the adapter is attached; the footer is added before
		// setAdapter, which ListView requires on older Android versions.
		_myDao.getUserHistoryList(_searchType, this);
		
		loadingView = LayoutInflater.from(this).inflate(R.layout.lazy_item_progress, null);
		list.addFooterView(loadingView);
		list.setAdapter(resultAdapter);
		list.setOnItemClickListener(mOnClickListener);
	}
	
	/**
	 * Swaps in a new empty list and refreshes, then appends rows as a normal page, so the list
	 * holds only these rows.
	 */
	@Override
	public void serverDataReArrived(List rows, boolean isEnd) 
	{
		_mData=new LinkedList<IdleRowModel>();
		filterData = _mData;
		resultAdapter.notifyDataSetChanged();
		
		this.serverDataArrived(rows, isEnd);
	}
	
	@Override
	public void serverDataArrived(List rows, boolean isEnd, Object object) 
	{
	}
	
	public void serverDataArrived(List rows, boolean isEnd) 
	{
		// A null page is ignored entirely: isEnd keeps its value and no handler message is sent,
		// so the footer stays as it is.
		if(rows!=null)
		{
			this.isEnd  = isEnd;

			Iterator iterator=rows.iterator();
			while(iterator.hasNext())
			{
				IdleRowModel temp = (IdleRowModel)iterator.next();
				_mData.add(temp);
			}
			resultAdapter.notifyDataSetChanged();
			
	        
	        Message msg = new Message();
	        // what 1 hides the footer when more pages remain; what 2 removes it after the last
	        // page.
	        if(!isEnd)
	        {
	        	msg.what = 1;
	        }
	        else
	        {
	        	msg.what = 2;
	        }
	        handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) 
	{
	}
	
	//适配器 
	public class PoiResultAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;
		public PoiResultAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		}

	    @Override
	    public int getCount() 
	    {
	    	return filterData.size();
	    } 

	    @Override
	    public Object getItem(int position) 
	    {
	    	return null;
	    }

	    @Override
	    public long getItemId(int position) 
	    {
	    	return 0;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
			if  (convertView == null) 
			{               
			   Log.v("is NULL", "DF2" + position);          
			}                
			Log.v("ListViewLog", "DF" +position);

			// A new row view is inflated on every call and convertView is not reused; the layout
			// root must be a MyTaskListItem.
			convertView = mInflater.inflate(R.layout.item_my_task_history, null);
			MyTaskListItem item = (MyTaskListItem)convertView;

			//根据浏览数据设置地名和详细信息
			IdleRowModel data=filterData.get(position);
			
			item.setPoiData(data);

			// Binding the last row while more pages remain shows the footer and requests the next
			// page.
			if(position==filterData.size()-1&&!isEnd)
			{
				loadingView.setVisibility(View.VISIBLE);
				_myDao.getUserHistoryList(_searchType, HistoryListActivity.this);
			}
			
			return convertView;
	    }
	}
	
    private AdapterView.OnItemClickListener mOnClickListener=new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		{
			// 点击列表底部的加载视图时没有对应的数据
			if(position >= filterData.size())
			{
				return;
			}
	        IdleRowModel data=filterData.get(position);
	        if(data != null)
	        {
				Bundle bundle = new Bundle();
				
				LocationModel fromLocationModel = new LocationModel();
				// Pox/Poy become longitude/latitude of the start point and PoxEnd/PoyEnd those of
				// the end point, converted from strings by ZrUtil.string2double.
				fromLocationModel.setLongitude(ZrUtil.string2double(data.getPox()));
				fromLocationModel.setLatitude(ZrUtil.string2double(data.getPoy()));
				fromLocationModel.setAddrStr(data.getLocation());
				 
				LocationModel toLocationModel = new LocationModel();
				toLocationModel.setLongitude(ZrUtil.string2double(data.getPoxEnd()));
				toLocationModel.setLatitude(ZrUtil.string2double(data.getPoyEnd()));
				toLocationModel.setAddrStr(data.getEndAddress());
				 
				TimeModel beginTimeModel = new TimeModel();
				beginTimeModel.setYyyymmddhhmi(data.getGoTime());
				bundle.putSerializable("fromLocationModel", fromLocationModel);
				bundle.putSerializable("toLocationModel", toLocationModel);
				bundle.putSerializable("beginTimeModel", beginTimeModel);
				 
				String searchFlag;
				// "1" stays "1", and anything else, including null, becomes "2".
				if("1".equals(_searchType))
				{
					searchFlag = "1";
				}
				else
				{
					searchFlag = "2";
				}

				bundle.putSerializable("searchFlag", searchFlag);
	        }
		}
	};
	
	Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			// Messages 1 and 4 only change visibility; 2 and 3 detach or re-attach the footer and
			// record that in isLoadingRemoved.
			if(msg.what == 1)
			{
				loadingView.setVisibility(View.GONE);
			}
			else if(msg.what == 2)
			{
				list.removeFooterView(loadingView);
				isLoadingRemoved = true;
			}
			else if(msg.what == 3)
			{
				list.addFooterView(loadingView);
				loadingView.setVisibility(View.VISIBLE);
				isLoadingRemoved = false;
			}
			else if(msg.what == 4)
			{
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * True while the loading footer is detached from the list.
	 */
	private boolean isLoadingRemoved = false;
}
