/*
 * Loads a set of package names once from a config source and answers whether a given package is on
 * that list. prepare must run before getInstance, which returns null until then. Lines come from
 * FlatConfigUtil.linesFromFirst, given a system etc path and a bundled asset path; empty lines are
 * skipped.
 */
package com.syvaria.store.foundation;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.library.tools.FlatConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class AppStoreFilter {

    /**
     * Filter packages
     */
    static private final String SYVARIA_ETC_UPGRADER_FILTER = "file:///system/etc/syvaria/store_filter";
    static private final String SYVARIA_ASSET_UPGRADER_FILTER = "asset://store/store_filter";

    private static final Object _instanceLocker = new Object();
    private static volatile AppStoreFilter _instance = null;

    /**
     * Double-checked creation; calls after the first are ignored, whatever context they pass.
     */
    public static void prepare(Context context) {
        if (_instance == null) {
            synchronized (_instanceLocker) {
                if (_instance == null) {
                    _instance = new AppStoreFilter(context);
                }
            }
        }
    }

    public static AppStoreFilter getInstance() {
        return _instance;
    }

    private Context mContext;

    private List<String> mFilterPackages = new ArrayList<String>();

    /**
     * Public, so a caller can also build a separate instance with its own list outside the shared
     * one.
     */
    public AppStoreFilter(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        Iterable<String> filters = FlatConfigUtil.linesFromFirst(mContext, SYVARIA_ETC_UPGRADER_FILTER, SYVARIA_ASSET_UPGRADER_FILTER);
        // A null result from FlatConfigUtil leaves the list empty, so isFilter returns false for
        // every package.
        if (filters == null) {
            return;
        }
        for (String line : filters) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            mFilterPackages.add(line);
        }
    }

    /**
     * An exact, case-sensitive List.contains match over the loaded lines; a null name returns
     * false.
     */
    public boolean isFilter(String packageName) {
        return mFilterPackages.contains(packageName);
    }

    private static class FilterPackage {
        private String packageName;
    }

}
