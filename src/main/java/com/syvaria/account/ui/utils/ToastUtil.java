/*
 * Shows SyvariaBigToast toasts on the application context, and every path funnels into toastShow.
 * The static lastMsg and lastShowTime fields suppress a repeat of the same non-null text within
 * 2000 ms. The resource-id overloads catch and print lookup exceptions.
 */
package com.syvaria.account.ui.utils;

import android.widget.Toast;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.component.widget.SyvariaBigToast;

public class ToastUtil {

	private static long lastShowTime = 0;

	private static String lastMsg = null;

	public static void showTimeLong(int resId) {
		try {
			showTimeLong(AppHelper.getContext().getString(resId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showTimeLong(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	public static void showTimeShort(int resId) {
		try {
			showTimeShort(AppHelper.getContext().getString(resId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showTimeShort(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}
	
	public static void show(final String msg, final int duration) {
		toastShow(msg, duration);
	}

	private static void toastShow(String msg, int duration) {

		// For example, "A" at t=0 is shown, "A" at t=1500 is skipped and "A" at t=2500 is shown.
		// Skipped calls do not reset lastShowTime, and a different text is always shown.
		if ((null != msg && msg.equals(lastMsg) && System.currentTimeMillis()
				- lastShowTime < 2000)
				|| (null != msg && msg.equals(lastMsg) && System
						.currentTimeMillis() - lastShowTime < 2000)) {
			// do nothing
		} else {
			SyvariaBigToast toast = new SyvariaBigToast(AppHelper.getContext());
			toast.setDuration(duration);
			toast.setText(msg);
			toast.show();
			lastMsg = msg;
			lastShowTime = System.currentTimeMillis();
		}
	}
	
	public static void debugShowToast(final String text) {
	}
}
