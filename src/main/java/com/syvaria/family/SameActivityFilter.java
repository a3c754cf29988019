package com.syvaria.family;

import android.app.Activity;

import com.syvaria.family.util.Filter;

/**
 * Keeps only the given activity.
 */
final class SameActivityFilter implements Filter {
    private final Activity activity;

    SameActivityFilter(MyApplication application, Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object object) {
        return Boolean.valueOf(object == activity);
    }
}
