package com.syvaria.family.ui.remoting;

import android.widget.ListView;

import com.syvaria.family.R;

final class LoadAppsTask implements Runnable {
	private final RemoteAppListActivity activity;

	LoadAppsTask(RemoteAppListActivity activity) {
		this.activity = activity;
	}

	/** The relative's apps, as its phone sent them. */
	@Override
	public void run() {
		ListView list = (ListView) activity.findViewById(R.id.list_apps);
		activity.appAdapter = new RemoteAppAdapter(activity, list);
		list.setAdapter(activity.appAdapter);
	}
}
