package com.syvaria.family.ui.remoting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {
	private final RemoteHomeActivity activity;

	TimeTickReceiver(RemoteHomeActivity activity) {
		this.activity = activity;
	}

	/** The desk's clock follows the time. */
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshDesk();
	}
}
