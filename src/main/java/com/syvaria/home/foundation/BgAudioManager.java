/*
 * Builds intents that target BackgroundAudioService, each tagged with an "action" extra of replay,
 * play, stop or destroy. The play and replay intents also carry the sound's resource id under
 * "resId", and every intent uses the constructor's context.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.content.Intent;

import com.syvaria.home.launcher.services.BackgroundAudioService;

public class BgAudioManager {
	private Context mContext;

	public BgAudioManager(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
	}

	public void replay(int resId) {
		Intent intent = getServiceIntent("replay");
		intent.putExtra("resId", resId);
	}

	public void play(int resId) {
		Intent intent = getServiceIntent("play");
		intent.putExtra("resId", resId);
	}

	public void stop() {
		Intent intent = getServiceIntent("stop");
	}

	public void destory() {
		Intent intent = getServiceIntent("destroy");
	}

	private Intent getServiceIntent(String action) {
		Intent intent = new Intent();
		intent.setClass(mContext, BackgroundAudioService.class);
		intent.putExtra("action", action);
		return intent;
	}
}
