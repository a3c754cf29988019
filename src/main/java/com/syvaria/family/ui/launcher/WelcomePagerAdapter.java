package com.syvaria.family.ui.launcher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of a welcome screen.
 */
final class WelcomePagerAdapter extends PagerAdapter {
    private final List pages;

    WelcomePagerAdapter(WelcomeActivity activity) {
        this.pages = activity.pageViews;
    }

    WelcomePagerAdapter(LeLiaoWelcomeActivity activity) {
        this.pages = activity.pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
