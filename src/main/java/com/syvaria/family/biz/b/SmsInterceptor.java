package com.syvaria.family.biz.b;

import android.content.Context;
import android.content.Intent;

import com.syvaria.family.util.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts of the app that take certain messages for themselves (such as an activation code)
 * register a filter here; a message that a filter takes is neither stored nor announced.
 */
public final class SmsInterceptor {
    private static final SmsInterceptor instance = new SmsInterceptor();
    private final List<Filter> filters = new ArrayList<Filter>();

    public static SmsInterceptor getInstance() {
        return instance;
    }

    public synchronized void addFilter(Filter filter) {
        filters.add(filter);
    }

    public synchronized void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    /**
     * Each filter is applied to the SMS_RECEIVED intent.
     */
    public synchronized boolean intercept(Context context, Intent intent) {
        for (Filter filter : filters) {
            if (Boolean.TRUE.equals(filter.apply(intent))) {
                return true;
            }
        }
        return false;
    }
}
