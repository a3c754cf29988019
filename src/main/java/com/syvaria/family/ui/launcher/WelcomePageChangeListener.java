package com.syvaria.family.ui.launcher;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.syvaria.family.R;

/**
 * The dot of the page shown is the selected one.
 */
final class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    private final ImageView[] dots;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.dots = activity.pointImages;
    }

    WelcomePageChangeListener(LeLiaoWelcomeActivity activity) {
        this.dots = activity.pointViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(i == position ? R.drawable.show_flag_selected : R.drawable.show_flag);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
