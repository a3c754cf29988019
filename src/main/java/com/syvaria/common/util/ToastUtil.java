/*
 * Shows toasts from any thread by forwarding them to the main thread, and suppresses repeats: the
 * same text arriving within 2000 ms of the last shown toast is dropped. lastMsg and lastShowTime
 * hold that shared state and are updated after each toast that is actually shown.
 * BuildInfo.ENABLE_BIG_TOAST switches between a standard toast and BigToast, which inflates a
 * custom layout.
 */
package com.syvaria.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;

public class ToastUtil {
	private static String lastMsg = null;
	private static long lastShowTime = 0;

	public static void showTimeLong(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	public static void showTimeShort(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void show(final String msg, final int duration) {
		// Off the main thread the work is posted through the application's runOnMainThread, so
		// toasts and the repeat-check fields are handled on the main thread.
		if (SyvariaApplication.getInstance().isInMainThread()) {
			toastShow(msg, duration);
			return;
		}

		SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				toastShow(msg, duration);
			}

		});
	}

	private static void toastShow(String msg, int duration){
		if(msg != null && msg.equals(lastMsg) && (TimeUtil.getCurTimeInMillis() - lastShowTime) < 2000){
			//if msg are same, interval is less than 2000ms, don't show it.
			return ;
		}
		

		if(msg != null && msg.equals(lastMsg) && (TimeUtil.getCurTimeInMillis() - lastShowTime) < 2000){
			//if msg are same, interval is less than 2000ms, don't show it.
			return ;
		}
		
		if (BuildInfo.ENABLE_BIG_TOAST) {
			BigToast toast = new BigToast(com.syvaria.home.SyvariaApplication.getInstance());
			toast.setDuration(duration);
			toast.setText(msg);
			toast.show();
		} else {
			Toast toast = Toast.makeText(
					com.syvaria.home.SyvariaApplication.getInstance(), msg,
					duration);
			toast.show();
		}
		// Recorded only after a toast is shown, so a suppressed repeat does not extend the 2000 ms
		// window.
		lastMsg = msg;
		lastShowTime = TimeUtil.getCurTimeInMillis();
	}

	public static void debugShowToast(String msg) {
	}

	private static class BigToast extends Toast {
		private Context mContext;
		private TextView mTextView;

		private BigToast(Context context) {
			super(context);

			this.mContext = context;

			init();
		}

		private void init() {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.widget_big_toast, null);
			mTextView = (TextView) view
					.findViewById(com.syvaria.jlam.R.id.text_toast_content);
			setView(view);
		}

		/**
		 * Writes into the inflated TextView; the constructor runs init first, which sets
		 * mTextView.
		 */
		@Override
		public void setText(CharSequence s) {
			mTextView.setText(s);
		}
	}
}
