/*
 * Declares a broadcast receiver whose onReceive ignores every intent delivered to it.
 */
package com.syvaria.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushInfoReceiver extends BroadcastReceiver {
	
	private static final String TAG = "SyvariaPush_GeTuiPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
