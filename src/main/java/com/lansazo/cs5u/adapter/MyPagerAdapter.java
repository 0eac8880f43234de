/*
 * Pages a fixed list of views: instantiateItem adds the view at a position to the container and
 * returns that same view as the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes that view. Titles are read by the same position, so the two lists must line
 * up.
 */
package com.lansazo.cs5u.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages made of views, with a title each.
 */
public class MyPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	private ArrayList<String> titles;

	public MyPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
		this.views = views;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
