package com.syvaria.family.ui.launcher;

import android.support.v4.view.ViewPager;

final class MoreBoxPageChangeListener implements ViewPager.OnPageChangeListener {
    private final MoreBoxActivity activity;

    MoreBoxPageChangeListener(MoreBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.switchTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
