package com.syvaria.family.ui.remoting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages are the windows of the relative's address book and app list.
 */
final class MoreBoxPagerAdapter extends PagerAdapter {
	private final RemoteMoreBoxActivity activity;

	MoreBoxPagerAdapter(RemoteMoreBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews == null ? 0 : activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
