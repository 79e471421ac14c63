/*
 * Serves a fixed list of ready-made views to a ViewPager. Each page is the list entry at its
 * position. It is added to the container when instantiated and removed when destroyed, so no view
 * is ever inflated here.
 */
package com.telbeNex.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页面适配器, 每页是列表中的一个View
 */
public class HelpPanelAdapter extends PagerAdapter {
	private List<View> list;

	public HelpPanelAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = list.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
