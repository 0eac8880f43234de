/*
 * Hosts a two-page pager: page 0 is a CurTaskListFragment with search type "1", and page 1 is the
 * publish form. The fragments call back through onFragmentDoAction. doType 1 prepares and shows
 * the form, while any other value returns to the list; doType 6 also opens SearchResultActivity.
 * Back on page 1 returns to page 0 instead of leaving.
 */
package com.lansazo.cs5u.activity.findpassenger;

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

public class IdleVehicleMainActivity extends FragmentActivityBase {
	private CurTaskListFragment _curTaskListFragment;
	private ZrViewPage _mPager;// 页卡内容

	/**
	 * The order of adding fixes the page indexes: list at 0, form at 1. onFragmentDoAction casts
	 * by these indexes.
	 */
	private ArrayList<Fragment> _fragmentsList;// Tab页面列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉窗口标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicle_main);
		InitViewPager();
	}

	private void InitViewPager() {
		_mPager = (ZrViewPage) findViewById(R.id.mainViewPager);

		_mPager.setNoScrollIndex(0);
		_mPager.setNoScrollIndex(1);
		_mPager.setNoScrollIndex(2);
		_fragmentsList = new ArrayList<Fragment>();

		_curTaskListFragment = new CurTaskListFragment();
		_curTaskListFragment.setSearchType("1");
		_fragmentsList.add(_curTaskListFragment);
		IdleVehiclePublishFragment myDriverPublishFragment = new IdleVehiclePublishFragment();
		_fragmentsList.add(myDriverPublishFragment);
		// 给ViewPager设置适配器
		_mPager.setAdapter(new CommonFragmentPagerAdapter(
				getSupportFragmentManager(), _fragmentsList));
		_mPager.setCurrentItem(0);// 设置当前显示标签页为第一页

	}

	/**
	 * Only page 1 counts as a page that can go back.
	 */
	public boolean isCanGoback() {
		return _mPager.getCurrentItem() == 1;
	}

	public void goBack() {
		_mPager.setCurrentItem(0);
	}

	@Override
	public void onBackPressed() {
		if (isCanGoback()) {
			goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onFragmentDoAction(int doType, Map newBundle) {
		// The form gets its addType and clears its comment before it is shown, then is told it is
		// visible again. A missing addType key becomes the string "null".
		if (doType == 1) {
			int toIndex = 1;
			IdleVehiclePublishFragment myDriverPublishFragment = (IdleVehiclePublishFragment) this._fragmentsList
					.get(toIndex);
			myDriverPublishFragment.setAddType("" + newBundle.get("addType"));
			myDriverPublishFragment.initDataInfo();
			this._mPager.setCurrentItem(toIndex);// 设置当前显示标签页为第二页
			myDriverPublishFragment.onReShowInActivity();
		} else {
			int toIndex = 0;
			ZrFragmentBase curTaskListFragment = (ZrFragmentBase) this._fragmentsList
					.get(toIndex);
			// The list is told it is shown again before the pager switches to it.
			curTaskListFragment.onReShowInActivity();
			this._mPager.setCurrentItem(toIndex);// 设置当前显示标签页为第一页
			if (doType == 6) {
				// doType 6 forwards the fragment's search model with searchFlag "1".
				IdleRowModel searchDataModel = (IdleRowModel) newBundle
						.get("searchDataModel");
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchDataModel", searchDataModel);
				bundle.putString("searchFlag", "1");
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

}
