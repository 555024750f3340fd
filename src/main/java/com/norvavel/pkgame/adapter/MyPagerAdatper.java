package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the caller's own list of views: after the caller removes a view and calls
 * notifyDataSetChanged, every page is rebuilt from the list.
 */
public class MyPagerAdatper extends PagerAdapter {
	private List viewList;

	public MyPagerAdatper(List viewList) {
		this.viewList = viewList;
	}

	public MyPagerAdatper(Context context, List viewList) {
		this(viewList);
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
