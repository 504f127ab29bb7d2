/*
 * Shows each view of the given list as one pager page, and the page object is the view itself, so
 * isViewFromObject compares identity. The list is used as handed in, and its size sets the page
 * count.
 */
package com.elbelix.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view of the ad list.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> listview;

	public ViewPagerAdapter(List<View> listview) {
		this.listview = listview;
	}

	@Override
	public int getCount() {
		return listview.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must have removed it before it is added
		// again.
		container.addView(listview.get(position));
		return listview.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
