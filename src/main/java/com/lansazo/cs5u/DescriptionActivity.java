/*
 * Shows a four-page guide in a ViewPager, with four ImageView dots marking the selected page.
 * onCreate inflates the page layouts, wires the start button found on the last page, and hands the
 * views with fixed titles to MyPagerAdapter. Tapping start opens MainActivity, stores
 * CfgConst.THE_FIRST as 1 in a named private preferences file, and finishes this activity so back
 * does not return to the guide.
 */
package com.lansazo.cs5u;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.adapter.MyPagerAdapter;

import java.util.ArrayList;

public class DescriptionActivity extends Activity {
	private ViewPager mViewPager;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener()); // 绑定事件
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);
		LayoutInflater mLi = LayoutInflater.from(this);
		View view0 = mLi.inflate(R.layout.description_page0, null);
		View view1 = mLi.inflate(R.layout.description_page1, null);
		View view2 = mLi.inflate(R.layout.description_page2, null);
		View view3 = mLi.inflate(R.layout.description_page3, null);
		
		// The button lives in the last page's inflated layout, not the activity layout, so it is
		// looked up on view3.
		Button btnStart=(Button)view3.findViewById(R.id.btnStart);
		btnStart.setOnClickListener(OnStartClick);

		ArrayList<View> views = new ArrayList<View>();
		views.add(view0);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		// Titles are kept in the same order as the views; index i in each list describes page i.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("page1");
		titles.add("page2");
		titles.add("page3");
		titles.add("page4");
		
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views,titles);
		mViewPager.setAdapter(mPagerAdapter);

	}
	
	 /**
	  * A field initializer, so the listener exists before onCreate attaches it to btnStart.
	  */
	 private  View.OnClickListener OnStartClick=new View.OnClickListener() {
			public void onClick(View v) {	
					Intent intent = new Intent();
					// 意图是启动主界面
					intent.setClass(DescriptionActivity.this, MainActivity.class);
					startActivity(intent);
					
					//记录引导页已显示过
     			    SharedPreferences sharedPrefs =MainApplication.getInstance().getApplicationContext().getSharedPreferences("kyyongche.zhurongsoft.com_preferences",Context.MODE_PRIVATE);
					 // commit writes synchronously and returns only once the flag is stored.
					 Editor ed = sharedPrefs.edit();
					 ed.putInt(CfgConst.THE_FIRST,1);
			         ed.commit();
			         //退出本activity
					DescriptionActivity.this.finish();
				}
		};

	/**
	 * Each case presses the selected dot and resets only some others: moving from page 1 to 2
	 * presses mPage2 and resets mPage0, mPage1 and mPage3, while moving from 2 to 3 presses mPage3
	 * and resets mPage2.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageSelected(int i) {
			switch (i) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_press));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_nomal));
				break;
			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_press));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_nomal));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_nomal));
				break;
			case 2:
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_press));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_nomal));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_nomal));
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_nomal));

				break;
			case 3:
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_press));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.openapi_nomal));
				break;

			// Indices outside 0 to 3 leave every dot as it was.
			default:
				break;
			}
		}

		/**
		 * Scroll progress and state do not touch the dots; only onPageSelected changes them.
		 */
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int i, float f, int j) {
		}

	}

}
