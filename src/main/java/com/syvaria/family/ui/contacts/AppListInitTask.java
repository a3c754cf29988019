package com.syvaria.family.ui.contacts;

import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.AppListAdapter;

final class AppListInitTask implements Runnable {
    private final AppListActivity activity;

    AppListInitTask(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ListView list = (ListView) activity.findViewById(R.id.list_apps);
        activity.appAdapter = new AppListAdapter(activity, list);
        list.setAdapter(activity.appAdapter);
    }
}
