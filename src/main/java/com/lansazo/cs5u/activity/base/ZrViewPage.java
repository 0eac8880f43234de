/*
 * Pager that ignores swipes while the current page is one of the indexes marked through
 * setNoScrollIndex.
 */
package com.lansazo.cs5u.activity.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class ZrViewPage extends ViewPager{
	/**
	 * Key and value are both the index as a string; only the key's presence matters, and marks are
	 * never removed.
	 */
	private Map<String , String> _noScroolIndexMap=new HashMap<String , String>();
	
	public  ZrViewPage(Context context) {
		super(context);
	}

	public  ZrViewPage(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public void setNoScrollIndex(int index){
		_noScroolIndexMap.put(index+"",index+"");
	}


	  /**
	   * Returning false here and in onInterceptTouchEvent makes the pager neither take nor handle
	   * touches on a marked page.
	   */
	  public boolean onTouchEvent(MotionEvent ev) {
		  if(_noScroolIndexMap.get(this.getCurrentItem()+"")!=null){
			  return false;	  
		  }
		  return super.onTouchEvent(ev);
	  }
	  
	  public boolean onInterceptTouchEvent(MotionEvent ev) {
		  if(_noScroolIndexMap.get(this.getCurrentItem()+"")!=null){
			  return false;	  
		  }
		  return super.onInterceptTouchEvent(ev);
	  }
}
