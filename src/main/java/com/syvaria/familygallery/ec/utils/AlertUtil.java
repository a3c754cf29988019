package com.syvaria.familygallery.ec.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.ec.R;
import com.syvaria.library.tools.SystemUtil;

/**
 * Messages and the standard dialogs of the family album.
 */
public class AlertUtil {

	/** The user center's login screen, which hands back an authorization code ("code"). */
	public static final String ACTION_USE_ACCOUNT = "com.syvaria.account.intent.action.USE_ACCOUNT";

	/**
	 * A long toast of the string; an id of 0 or less shows nothing.
	 */
	public static void showErrorInfo(int infoResId) {
		if (infoResId > 0) {
			ToastUtil.showTimeLong(infoResId);
		}
	}

	public static void showKnownAlert(Context context, String title, String content) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			builder.setContent(content);
		}
		builder.setButtonCancel(context.getString(R.string.known), null);
		builder.create().show();
	}

	/**
	 * OK opens the system's network settings.
	 */
	public static void showNetworkAlert(final Activity act) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(act);
		builder.setContent(act.getString(R.string.network_set_alert));
		builder.setButtonOK(act.getString(R.string.ok), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				act.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}
		});
		builder.setButtonCancel(act.getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * Asks the user to log in; OK opens the user center's login, whose result (the code) comes
	 * back to the activity under requestCode (none when it is negative).
	 */
	public static void showLoginAlert(final Activity act, final int requestCode) {
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(act);
		builder.setContent(act.getString(R.string.login_alert));
		builder.setButtonOK(act.getString(R.string.login), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				startLogin(act, requestCode);
			}
		});
		builder.setButtonCancel(act.getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * Opens the user center's login for the authorization code of this app; false when there is
	 * no user center.
	 */
	public static boolean startLogin(Activity act, int requestCode) {
		Intent intent = new Intent(ACTION_USE_ACCOUNT);
		intent.setPackage(act.getPackageName());
		intent.putExtra("extra_type", 2);
		intent.putExtra("app_id", SystemUtil.getGeneralAppId(AppEnv.app.getContext()));
		// the account gives a code only with a redirect url; 3: the code and the user info
		intent.putExtra("redirect_url", "http://familyalbum.example/oauth2/redirect");
		intent.putExtra("return_type", 3);
		try {
			act.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return false;
		}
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
		if ((dialog != null) && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
