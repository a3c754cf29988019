package com.syvaria.home.launcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.syvaria.family.R;

/**
 * The statement shown at first start: its text (tv_privacy_tips) with the exit and enter buttons.
 * Back and outside touches don't close it, so only the buttons do.
 */
public class PrivacyDialog extends Dialog {

	public PrivacyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.widget_privacy_dialog);
	}
}
