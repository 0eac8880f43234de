/*
 * Hosts a two-page pager for the driver side: page 0 is a task list fragment set to search type
 * "2", page 1 is the publish form. Child fragments report through onFragmentDoAction: action 1
 * resets the form, sets its add type and switches to page 1; any other action refreshes and shows
 * page 0, and action 6 also opens the search result screen with the supplied model. Pressing back
 * on page 1 returns to page 0 instead of leaving the activity.
 */
package com.lansazo.cs5u.activity.findvehicle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.lansazo.core.base.ZrFragmentBase;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.FragmentActivityBase;
import com.lansazo.cs5u.activity.base.ZrViewPage;
import com.lansazo.cs5u.activity.mine.CurTaskListFragment;
import com.lansazo.cs5u.activity.tools.SearchResultActivity;
import com.lansazo.cs5u.adapter.CommonFragmentPagerAdapter;
import com.lansazo.cs5u.dto.IdleRowModel;

import java.util.ArrayList;
import java.util.Map;

public class CarOwnerMainActivity extends FragmentActivityBase
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicle_main);
		
		InitViewPager();
	}

	private ZrViewPage _mPager;//页卡内容
	private ArrayList<Fragment> _fragmentsList;
	
	private void InitViewPager() 
	{
        _mPager = (ZrViewPage) findViewById(R.id.mainViewPager);
        _mPager.setNoScrollIndex(0);
        _mPager.setNoScrollIndex(1);
        _mPager.setNoScrollIndex(2);
        //使用适配器将ViewPager与Fragment绑定在一起
        _fragmentsList = new ArrayList<Fragment>();
        // List order fixes the page indexes; onFragmentDoAction casts index 1 to
        // CarOwnerPublishFragment and index 0 to ZrFragmentBase, so reordering these adds breaks
        // those casts.
        CurTaskListFragment _page1 = new CurTaskListFragment();
        _page1.setSearchType("2");
        _fragmentsList.add(_page1);
        _fragmentsList.add(new CarOwnerPublishFragment());
        
        CommonFragmentPagerAdapter fragmentAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), _fragmentsList);
        _mPager.setAdapter(fragmentAdapter);

        _mPager.setCurrentItem(0);
	}
	
	public boolean isCanGoback()
	{
		// Only page 1, the publish form, counts as a page that can step back to the list.
		return (_mPager.getCurrentItem() == 1);
	}
	
	public void goBack()
	{
		_mPager.setCurrentItem(0);
	}
	
	@Override
	public void onBackPressed()
	{
		if(isCanGoback())
		{
			goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onFragmentDoAction(int nAction, Map newBundle) 
	{
		// Action 1 reads newBundle, so it needs a non-null map; other actions except 6 never read
		// it, which matters because the publish fragment sends action 0 with null.
		if(nAction == 1)	//发布信息
		{
			int pageNo = 1;
			CarOwnerPublishFragment fragment = (CarOwnerPublishFragment)_fragmentsList.get(pageNo);
			// String concatenation turns a missing "addType" into the text "null" rather than
			// null.
			fragment.setAddType(""+newBundle.get("addType"));
			// Clearing price and comment before the switch means each new publish starts with
			// those fields empty.
			fragment.initDataInfo();
			//如果数据已经发生改变，则应该清空已经输入的过程信息
			
			_mPager.setCurrentItem(pageNo);
			fragment.onReShowInActivity();
		}
		else
		{
			int pageNo = 0;
			ZrFragmentBase fragment = (ZrFragmentBase)_fragmentsList.get(pageNo);
			fragment.onReShowInActivity();
			_mPager.setCurrentItem(pageNo);			
			
			// Action 6 needs "searchDataModel" in newBundle; it is forwarded to the search result
			// screen together with searchFlag "2".
			if(nAction == 6) //搜索线路		
			{
				IdleRowModel searchDataModel =(IdleRowModel)newBundle.get("searchDataModel"); 
				
				Bundle bundle = new Bundle();                  
	            bundle.putSerializable("searchDataModel", searchDataModel);
	            bundle.putString("searchFlag", "2");
	    
				Intent intent = new Intent(this, SearchResultActivity.class); //从起始页到内容页的跳转  
				intent.putExtras(bundle); 
		        startActivity(intent); 				
			}
		}
	}
}
