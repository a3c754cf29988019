package com.syvaria.gallery.utils;

import android.app.Dialog;

public class AlertUtil {

	/**
	 * A null dialog is ignored; an exception from show(), such as a window that is gone, is printed.
	 */
	public static void showDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Only a dialog that is showing is dismissed.
	 */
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
