package com.syvaria.account.ui.utils;

import android.app.Activity;
import android.view.WindowManager;

public class TransparentBackgroundUtil {
	/**
	 * Does nothing unless isSyvariaPhone. The mask covers both flags, so FLAG_LAYOUT_IN_SCREEN is
	 * set and FLAG_LAYOUT_INSET_DECOR is cleared.
	 */
	public static void setTransparent(Activity activity) {
		if (isSyvariaPhone()) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
    }

    /**
     * Detected by whether a class named syvaria.R can be loaded. Any exception counts as not found.
     */
    public static boolean isSyvariaPhone() {
		boolean isSyvariaPhone = false;

		try {
			Class.forName("syvaria.R");
			isSyvariaPhone = true;
		} catch (Exception e) {
			// not syvaria phone
		}

        return isSyvariaPhone;
	}
}
