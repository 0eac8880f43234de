/*
 * Shows the current user's active ride listings in a paged list, in passenger mode when the search
 * type is "1" and in car-owner mode otherwise. MineInfoDao delivers rows through the
 * serverDataArrived callbacks into _mData, which _filterData aliases and the adapter reads.
 * Binding the last row while isEnd is false requests the next page. The right title button opens
 * either an authentication prompt or MainTopRightDiag, and onActivityResult routes request codes
 * 2, 9, 10, 11, 12 and 19 to a city change, a deletion, the auth follow-up or a callback to the
 * host. setSearchType must run before onActivityCreated, which picks the title and issues the
 * first request.
 */
package com.lansazo.cs5u.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ListFragmentBase;
import com.lansazo.cs5u.activity.tools.CitySelectActivity;
import com.lansazo.cs5u.activity.tools.MainTopRightDiag;
import com.lansazo.cs5u.activity.tools.SearchResultActivity;
import com.lansazo.cs5u.activity.tools.LansazoDialogComfirm;
import com.lansazo.cs5u.dao.MineInfoDao;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.widget.MyTaskListItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CurTaskListFragment extends ListFragmentBase 
{
	// 浏览我的近期拼车行为
	
	private IdleRowModel _curRowData;
	protected List<IdleRowModel> _mData;
	/**
	 * Every shown assignment makes this the same list object as _mData; the adapter and both click
	 * listeners read this one.
	 */
	protected List<IdleRowModel> _filterData;
	private MineInfoDao _myDao = null;
    /**
     * "1" selects passenger mode; any other value, including this empty default, selects car-owner
     * mode for the title, prompts and authentication flow.
     */
    private String _searchType = "";
    private Button _title_btn_right;
    private Button _title_btn_left;
    
    /**
     * Overwritten on each getView call, so these hold only the most recently bound row's buttons;
     * the clicked row is found through the view tag instead.
     */
    private View btnToDelete;
    private View btnToSearch;
    
    /**
     * Must be called before onActivityCreated, because the title choice and the first list request
     * read this value there.
     */
    public void setSearchType(String searchType)
    {
        _searchType = searchType;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		_myDao = new MineInfoDao(getActivity());
		_mData = new LinkedList<IdleRowModel>();
        _mData = new LinkedList<IdleRowModel>();
        // Through this alias, rows appended to _mData are what the adapter counts.
        _filterData = _mData;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The loading view is added as a list footer below, and is made visible again whenever the
		// last row is bound while more pages remain.
		loadingView = inflater.inflate(R.layout.lazy_item_progress, null);
		noDataview = inflater.inflate(R.layout.lazy_item_nodata_curtask, null);
		
        View view = inflater.inflate(R.layout.mine_curtask, container, false);
        _title_btn_right = (Button) view.findViewById(R.id.title_btn_right);
        _title_btn_right.setVisibility(View.VISIBLE);
        _title_btn_right.setOnClickListener(this);
        _title_btn_left = (Button) view.findViewById(R.id.title_btn_left);
        _title_btn_left.setOnClickListener(this);
        _list = (ListView) view.findViewById(R.id.resultlist);

		// The adapter and footer are attached here, so the list exists before onActivityCreated
		// starts the first data request.
		_resultAdapter = new PoiResultAdapter(this.getActivity());
		_list.addFooterView(loadingView);
		_list.setAdapter(_resultAdapter);
		
		// 设置初始城市
		_title_btn_left.setText(BaseDataContaner.instance().getCurCityModel().getCityName());
		
        return view;
	} 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// A null or empty search type falls to the car-owner branch.
		if("1".equals(_searchType))
		{
		    this.setBarTitle("我的线路(我是乘客)", 1);
		}
		else
		{
		    this.setBarTitle("我的线路（我是车主）", 2);
		}
		
		// Starts the 20-second title refresh before the first list request.
		timerTask.start();
		_myDao.getUserCurTaskList(_searchType, this);
	}
	
	/**
	 * Replaces the whole list by creating a fresh _mData, notifying the adapter, then appending
	 * rows as a normal page. Passing the current list as rows works because the reference is
	 * swapped before copying: after deleting one of three rows, the two remaining rows are copied
	 * into the new list.
	 */
	@Override
	public void serverDataReArrived(List rows, boolean isEnd) 
	{
		_mData = new LinkedList<IdleRowModel>();
		_filterData = _mData;
		_resultAdapter.notifyDataSetChanged();
		
		this.serverDataArrived(rows, isEnd);
	}
	
	@Override
	public void serverDataArrived(List rows, boolean isEnd, Object object) 
	{
	}
	
	@Override
	public void serverDataArrived(List rows, boolean isEnd)  
	{
		// An empty or null page only sends what 5 to _listViewhandler and leaves isEnd unchanged.
		// Otherwise isEnd is stored, and what 1 (more pages) or 2 (last page) is sent before the
		// rows are appended. The adapter is not notified here.
		Message msg = new Message();
		
		if(rows==null||rows.size()==0)
		{
        	msg.what=5;
            _listViewhandler.sendMessage(msg);
            return;
		}
		else
		{
			this.isEnd  = isEnd;
	        if(!isEnd)
	        msg.what=1;
	        else
	        msg.what=2;
	        _listViewhandler.sendMessage(msg);
			Iterator iterator=rows.iterator();
			while(iterator.hasNext())
			{
			    IdleRowModel temp = (IdleRowModel)iterator.next();
			    _mData.add(temp);
			}
		}
	}
	
    /**
     * Passes the "addType" extra returned from MainTopRightDiag to the host through mCallback as
     * action 1; messages without extras or with another what are ignored.
     */
    protected Handler _chosehandler=
    new Handler()
    { 
    public void handleMessage(Message msg)
    {
        if(msg.what==1)
        {
        	Bundle bundle = msg.getData();
        	if(bundle != null)
        	{
        		Map para = new HashMap();
        		para.put("addType",  bundle.getString("addType"));
        		mCallback.onFragmentDoAction(1, para);
        	}
        }
    }
    };
    
	@Override
	public void onClick(View v) 
	{
        switch(v.getId())
        {
            case R.id.title_btn_left:
            {
                OnCityChoseClick(); 
                break;
            }
            case R.id.title_btn_right:
            {
                OnBtnrightClick(); 
                break;
            }
        }
	}
	
    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 10 is MainTopRightDiag; its result code is not checked, only that an intent came
        // back.
        if(requestCode == 10)
        {
        	if(intent == null)
        	{
        		return;
        	}
        	
            Message msg = new Message();
            Bundle bundle = intent.getExtras();
            msg.setData(bundle);
            msg.what = 1;
            _chosehandler.sendMessage(msg);
        }
        else if(requestCode == 9)
        {
        	// Request 9 is the delete confirmation; it needs both the remembered row and a result
        	// intent, and only yesClick "1" deletes.
        	if((_curRowData != null) && (intent != null))
        	{
        	    Bundle bundle = intent.getExtras();
                
                if(bundle==null)
                {
                    return;
                }
                
                String isYes = bundle.getString("yesClick");
                
                if("1".equals(isYes))
                {
                	// The row is removed locally and the list rebuilt as a final page before the
                	// server delete is sent, so the list updates without waiting for a reply.
                	_filterData.remove(_curRowData);
                    serverDataReArrived(_filterData, true);
                    _myDao.deleteUserCurTask(_curRowData.getRequestId(), _searchType, this);
                }
            }
        }
        else if(requestCode == 2)
        {
            // Request 2 is CitySelectActivity; the new name is written into the shared city model,
            // so anything else reading that model sees the change.
            Bundle bundle = (intent != null) ? intent.getExtras() : null;
            if(bundle != null)
            {
                BaseDataContaner.instance().getCurCityModel().setCityName(bundle.getString("cityName"));
                
                String msg = "切换当前城市为：" + BaseDataContaner.instance().getCurCityModel().getCityName();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                _title_btn_left.setText(BaseDataContaner.instance().getCurCityModel().getCityName());
            }
        }
        else if(requestCode == 19)
        {
            if(intent != null)
            {
                Bundle bundle = intent.getExtras();
                if(bundle != null)
                {
                    String isYes = bundle.getString("yesClick");
                    if("1".equals(isYes))
                    {
                        // Passenger mode goes to ID authentication (request 12), car-owner mode to
                        // driver-license authentication (request 11).
                        if("1".equals(_searchType))
                        {
                            startActivityForResult(AuthIDActivity.class, 12);
                        }
                        else
                        {
                            startActivityForResult(AuthDriverLicenseActivity.class, 11);
                        }
                    }
                    
                    // yesClick and noClick are checked independently; noClick skips authentication
                    // and opens MainTopRightDiag directly.
                    String isNo = bundle.getString("noClick");
                    if("1".equals(isNo))
                    {
                    	Intent intentTo = new Intent(getActivity(), MainTopRightDiag.class);
                        startActivityForResult(intentTo, 10);
                    }
                }
            }
        }
        
        // Only the authentication screens require RESULT_OK. Their "isSubmitOk" is read with
        // Bundle.getInt, which yields 0 when the key is absent, so a missing flag counts as not
        // submitted.
        if(resultCode == Activity.RESULT_OK) 
        {
            if(requestCode == 11)
            {
                if(intent != null)
                {
                    Bundle bundle = intent.getExtras();
                    if(bundle != null)
                    {
                        int ok = bundle.getInt("isSubmitOk");
                        if(ok == 1)
                        {
                            // Marks car authentication as done locally, then continues to
                            // MainTopRightDiag as if the prompt had been skipped.
                            BaseDataContaner.instance().getLoginData().setCarAuthState("1");
                            
                            Intent intentTo = new Intent(getActivity(), MainTopRightDiag.class);
                            startActivityForResult(intentTo, 10);
                            
                            Log.v("", "onActivityResult ok:::" + ok);
                        }
                    }
                }
            }
            else if(requestCode == 12)
            {
                if(intent != null)
                {
                    Bundle bundle = intent.getExtras();
                    if(bundle != null)
                    {
                        int ok = bundle.getInt("isSubmitOk");
                        if(ok == 1)
                        {
                            // Same as request 11, but records ID authentication.
                            BaseDataContaner.instance().getLoginData().setIdAuthState("1");
                            
                            Intent intentTo = new Intent(getActivity(), MainTopRightDiag.class);
                            startActivityForResult(intentTo, 10);
                            
                            Log.v("", "onActivityResult ok:::" + ok);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * In passenger mode the prompt appears only when the logged-in user lacks both car and ID
     * authentication. In car-owner mode it appears when car authentication alone is missing.
     * Either prompt returns early with request 19; otherwise, including with no login info,
     * MainTopRightDiag opens with request 10.
     */
    public void OnBtnrightClick()
    {
    	if("1".equals(_searchType))
        {
	        if(BaseDataContaner.instance().getLoginData().isHaveLoginInfo())
	        {
			    // 未进行车主认证提示
			    if(BaseDataContaner.instance().getLoginData().isNoCarAuth())
			    {
			    	if(BaseDataContaner.instance().getLoginData().isNoIDAuth())
			    	{
					    Bundle bundle = new Bundle();
					    bundle.putString("msgTitle", "温馨提示");
					    bundle.putString("msg", "亲，您还没有身份认证，认证通过可以增加拼车成功几率，是否去认证?");
					    bundle.putString("yesBtn", "马上认证");
					    bundle.putString("noBtn", "稍后再去");
					    startActivityForResult(LansazoDialogComfirm.class, bundle, 19);
						return;
			    	}
			    }
	        }
        }
    	else
    	{
    		if(BaseDataContaner.instance().getLoginData().isHaveLoginInfo())
	        {
			    // 未进行车主认证提示
			    if(BaseDataContaner.instance().getLoginData().isNoCarAuth())
			    {
				    Bundle bundle = new Bundle();
				    bundle.putString("msgTitle", "温馨提示");
				    bundle.putString("msg", "亲，您还没有进行车主认证，认证通过可以增加拼车成功几率，是否去认证?");
				    bundle.putString("yesBtn", "马上认证");
				    bundle.putString("noBtn", "稍后再去");
				    startActivityForResult(LansazoDialogComfirm.class, bundle, 19);
					return;
			    }
	        }
    	}
 
	    Intent intent = new Intent(getActivity(), MainTopRightDiag.class);
	    startActivityForResult(intent, 10);
    }
    
    /**
     * The chosen city comes back through onActivityResult as request code 2.
     */
    public void OnCityChoseClick()
    {
        Intent intent = new Intent(getActivity(), CitySelectActivity.class);
        startActivityForResult(intent, 2);

    }
    
    // 适配器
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
            // Footer views are not counted here, so positions passed to getView index _filterData.
            return _filterData.size();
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
            if (convertView == null) 
            {
                Log.v("is NULL", "DF2" + position);
            }
            
            Log.v("ListViewLog", "DF" + position);

            // Reuses a recycled row when one is given; the layout root must be a MyTaskListItem
            // for the cast below.
            if (convertView == null) 
            {
            	convertView = mInflater.inflate(R.layout.item_my_task, null);
            }
            
            MyTaskListItem item = (MyTaskListItem) convertView;

            // 根据浏览数据设置地名和详细信息
            IdleRowModel data = _filterData.get(position);
            item.setPoiData(data);

            btnToDelete = convertView.findViewById(R.id.btnToDelete);
            // The position is stored as an Integer tag so the shared listeners know which row was
            // clicked.
            btnToDelete.setTag(position);
            btnToDelete.setOnClickListener(OnDeleteClickListener);
            
            btnToSearch = convertView.findViewById(R.id.btnToSearch);
            btnToSearch.setTag(position);
            btnToSearch.setOnClickListener(OnSearchClickListener);
            
            // Each bind of the last row while more pages remain shows the loading footer and asks
            // the DAO for the next page.
            if(position == _filterData.size() - 1 && !isEnd)
            {
                loadingView.setVisibility(View.VISIBLE);
                _myDao.getUserCurTaskList(_searchType, CurTaskListFragment.this);
            }
            
            return convertView;
        }
    }

    private View.OnClickListener OnDeleteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) 
        { 
        	// Negative positions and an empty list are ignored; otherwise the row is remembered in
        	// _curRowData and confirmation is requested with code 9.
        	int position = (Integer)v.getTag();
        	if(position <= -1)
        	{
        		return;
        	}
        	
        	if((_filterData == null) || (_filterData.size() == 0))
        	{
        		return;
        	}
        	
            IdleRowModel data = _filterData.get(position);
            if(data != null)
            {
            	_curRowData = data;
			    Bundle bundle = new Bundle();
			    bundle.putString("msgTitle", "删除发布信息");
			    bundle.putString("msg", "确定要取消已经发布的信息?");
			    startActivityForResult(LansazoDialogComfirm.class, bundle, 9);
            }
        }
    };
    
    private View.OnClickListener OnSearchClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int position = (Integer)v.getTag();
            if(position <= -1)
            {
                return;
            }
            
            if((_filterData == null) || (_filterData.size() == 0))
            {
                return;
            }
            
            IdleRowModel data = _filterData.get(position);
            if(data != null)
            {
                Bundle bundle = new Bundle();
                
                // The whole row model goes as a Serializable extra together with the mode, so
                // SearchResultActivity can search from that listing.
                bundle.putSerializable("searchDataModel", data);
                bundle.putString("searchFlag", _searchType);
                
                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                intent.putExtras(bundle);
                
                startActivity(intent);
            }
        }
    };
    
    /**
     * For 20 seconds at one-second ticks (about 20 ticks), copies the shared city name into the
     * left title button. onFinish does nothing, so after that only onCreateView and request code 2
     * update it.
     */
    class TimerTaskCount extends CountDownTimer
    {
        public TimerTaskCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // The button is set in onCreateView; this check skips a tick if it has not been.
            if(_title_btn_left != null)
            {
            	_title_btn_left.setText(BaseDataContaner.instance().getCurCityModel().getCityName());
            }
        }
    }
    /**
     * Runs for 20000 ms in total, ticking every 1000 ms.
     */
    private TimerTaskCount timerTask = new TimerTaskCount(20000, 1000);

	/**
	 * Called when the fragment is shown again; re-requests the list for the current mode, and
	 * clears no rows here.
	 */
	@Override
	public void onReShowInActivity() 
	{
        _myDao.getUserCurTaskList(_searchType, this);
	}
}
