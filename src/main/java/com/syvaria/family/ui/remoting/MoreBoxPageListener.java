package com.syvaria.family.ui.remoting;

import android.support.v4.view.ViewPager;

final class MoreBoxPageListener implements ViewPager.OnPageChangeListener {
	private final RemoteMoreBoxActivity activity;

	MoreBoxPageListener(RemoteMoreBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentTab = position;
		activity.switchTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
