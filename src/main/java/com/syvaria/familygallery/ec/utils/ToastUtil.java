package com.syvaria.familygallery.ec.utils;

import android.widget.Toast;

import com.syvaria.component.widget.SyvariaBigToast;
import com.syvaria.familygallery.AppEnv;

public class ToastUtil {

	public static void showTimeShort(int resId) {
		show(AppEnv.app.getContext().getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showTimeLong(int resId) {
		show(AppEnv.app.getContext().getString(resId), Toast.LENGTH_LONG);
	}

	public static void showTimeShort(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Shows the big toast on the main thread.
	 */
	private static void show(final String msg, final int duration) {
		AppEnv.app.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SyvariaBigToast toast = new SyvariaBigToast(AppEnv.app.getContext());
				toast.setText(msg);
				toast.setDuration(duration);
				toast.show();
			}
		});
	}
}
