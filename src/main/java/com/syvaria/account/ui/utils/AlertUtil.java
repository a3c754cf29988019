/*
 * Helpers for error messages and dialogs. Every showErrorInfo overload funnels into the
 * three-argument form. With no TextView the text goes to a long toast; otherwise it goes into the
 * TextView. showKnownAlert and showNetworkAlert build SyvariaAlertDialogs. showDialog and
 * dismissDialog ignore null and print and swallow any exception.
 */
package com.syvaria.account.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.component.widget.SyvariaAlertDialog;

public class AlertUtil {
	public static void showErrorInfo(String errorInfo) {
		showErrorInfo(null, errorInfo, 0);
	}

	public static void showErrorInfo(int infoResId) {
		showErrorInfo(null, null, infoResId);
	}

	public static void showErrorInfo(TextView tvErrorInfo, String errorInfo) {
		showErrorInfo(tvErrorInfo, errorInfo, 0);
	}

	public static void showErrorInfo(TextView tvErrorInfo, int infoResId) {
		showErrorInfo(tvErrorInfo, null, infoResId);
	}

	/**
	 * A non-empty string wins over the resource id, and an id of 0 or less shows nothing. For
	 * example, (null, "", 5) toasts resource 5, while (tv, null, 0) leaves tv's old text in place.
	 */
	public static void showErrorInfo(TextView tvErrorInfo, String errorInfo, int infoResId) {
		if (tvErrorInfo == null) {
			if (TextUtils.isEmpty(errorInfo)) {
				if (infoResId > 0) {
					ToastUtil.showTimeLong(infoResId);
				}
			} else {
				ToastUtil.showTimeLong(errorInfo);
			}
		} else {
			if (TextUtils.isEmpty(errorInfo)) {
				if (infoResId > 0) {
					tvErrorInfo.setText(infoResId);
				}
			} else {
				tvErrorInfo.setText(errorInfo);
			}
		}
	}
	
	public static void showKnownAlert(Context context, int titleResId, int contentResId) {
		// Ids of 0 or less become null, so that part of the dialog is left out.
		String title = (titleResId > 0) ? context.getString(titleResId) : null;
		String content = (contentResId > 0) ? context.getString(contentResId) : null;
		showKnownAlert(context, title, content);
	}
	
	public static void showKnownAlert(Context context, String title, String content) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			builder.setContent(content);
		}
		// The dialog has a single dismiss-only button with the "known" label and no click
		// listener.
		builder.setButtonCancel(context.getString(R.string.known), null);
		builder.create().show();
	}
	
	public static void showNetworkAlert(final Activity act) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(act);
		builder.setContent(act.getString(R.string.network_set_alert));
		builder.setButtonOK(act.getString(R.string.ok), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				Intent intent;
				// API levels above 10 open the general settings screen; older ones open the
				// wireless settings.
				if (Build.VERSION.SDK_INT > 10) {
					intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				} else {
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				}
				act.startActivity(intent);
			}
		});
		builder.setButtonCancel(act.getString(R.string.cancel), null);
		builder.create().show();
	}

	public static void showDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static void dismissDialog(Dialog dialog) {
		// The isShowing check skips dialogs that are already closed.
		if ((dialog != null) && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
