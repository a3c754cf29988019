package com.syvaria.family.ui.launcher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages are the windows of the address book and the app list.
 */
final class MoreBoxPagerAdapter extends PagerAdapter {
    private final MoreBoxActivity activity;

    MoreBoxPagerAdapter(MoreBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.views == null ? 0 : activity.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) activity.views.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
