package com.syvaria.family.ui.remoting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EditHomeTimeReceiver extends BroadcastReceiver {
	private final RemoteEditHomeActivity activity;

	EditHomeTimeReceiver(RemoteEditHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshDesk();
	}
}
