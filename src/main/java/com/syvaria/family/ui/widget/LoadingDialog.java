package com.syvaria.family.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvaria.family.MyApplication;

/**
 * A wait for the relative's data: a message, and a timeout after which the wait is given up
 * (cancelled).
 */
public class LoadingDialog extends ProgressDialog {
	private int timeout = 0;
	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				cancel();
			}
		}
	};

	LoadingDialog(Context context) {
		super(context);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	public static Builder create(Context context) {
		return new Builder(context);
	}

	public static Builder builder(Context context) {
		return create(context);
	}

	public static class Builder {
		private final LoadingDialog dialog;

		Builder(Context context) {
			dialog = new LoadingDialog(context);
		}

		/** Seconds. */
		public Builder setTimeout(int seconds) {
			dialog.timeout = seconds;
			return this;
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public LoadingDialog build() {
			return dialog;
		}
	}

	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		setOnCancelListener(listener);
	}

	/** Hears the wait given up, by the user or by the timeout. */
	public void setCallback(DialogInterface.OnCancelListener callback) {
		setOnCancelListener(callback);
	}

	@Override
	public void show() {
		super.show();
		if (timeout > 0) {
			MyApplication.mainHandler.postDelayed(timeoutTask, timeout * 1000L);
		}
	}

	@Override
	public void dismiss() {
		MyApplication.mainHandler.removeCallbacks(timeoutTask);
		super.dismiss();
	}
}
