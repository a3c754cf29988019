/*
 * Applies a remote-requested screen brightness to this activity's window. It then posts FinishTask
 * on the main handler after 100 ms.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.ui.base.BaseActivity;

public class RemoteChangeBrightnessActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 30, which is about 0.118 of full brightness.
		int brightness = getIntent().getIntExtra("extra_brightness", 30);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		float f = brightness / 255.0f;
		// Values in the 0 to 255 range map to 0 to 1. For example, 128 gives about 0.502. A value
		// of 0 or less, or above 255, leaves the window's current screenBrightness unchanged,
		// though setAttributes is still called.
		if (f > 0 && f <= 1) {
			lp.screenBrightness = f;
		}
		getWindow().setAttributes(lp);

		MyApplication.mainHandler.postDelayed(new FinishTask(RemoteChangeBrightnessActivity.this), 100);
	}

	public static void start(Context context, int brightness) {
		Intent intent = new Intent(context, RemoteChangeBrightnessActivity.class);
		intent.putExtra("extra_brightness", brightness);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
