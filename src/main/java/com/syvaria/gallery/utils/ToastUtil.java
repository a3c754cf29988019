/*
 * Shows big-toast messages through the application context, resolving resource ids to strings
 * first; every public show method ends in toastShow. The shared static fields lastMsg and
 * lastShowTime suppress a repeat of the same text within 2000 ms. For example, showing the same
 * text at t=0 and t=1500 displays it once, while a call at t=2100 displays it again.
 */
package com.syvaria.gallery.utils;

import android.widget.Toast;

import com.syvaria.component.widget.SyvariaBigToast;
import com.syvaria.gallery.biz.AppHelper;

public class ToastUtil {
	
	public static void showTimeLong(int resId) {
		showTimeLong(AppHelper.getContext().getString(resId));
	}
	
	public static void showTimeLong(String msg) {
		ToastUtil.show(msg, Toast.LENGTH_LONG);
	}

	public static void showTimeShort(int resId) {
		showTimeShort(AppHelper.getContext().getString(resId));
	}
	
	public static void showTimeShort(String msg) {
		ToastUtil.show(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Updated only after a toast is actually shown, so suppressed repeats do not extend the
	 * two-second window.
	 */
	private static long lastShowTime;
	private static String lastMsg;
	public static void show(int resId, int duration) {
		String msg = AppHelper.getContext().getString(resId);
		toastShow(msg, duration);
	}

	public static void show(String msg, int duration) {
		toastShow(msg, duration);
	}

	private static void toastShow(String msg, int duration) {
		// Skip the same message shown again within two seconds
		if (msg!=null&&msg.equals(lastMsg) && System.currentTimeMillis() - lastShowTime < 2000L) {
			return;
		}
		// Also reached for a null message, because the duplicate check requires a non-null
		// message.
		SyvariaBigToast toast = new SyvariaBigToast(AppHelper.getContext());
		toast.setDuration(duration);
		toast.setText(msg);
		toast.show();
		lastMsg = msg;
		lastShowTime = System.currentTimeMillis();
	}

	/**
	 * 调试专用
	 */
	public static void debugShowToast(String msg){
	}
}
