package com.syvaria.familygallery.ec.utils;

import com.syvaria.gallery.utils.TransparentBackgroundUtil;

public class StatusBarUtil {

	/**
	 * The space of the status bar is shown where the window draws under it, on the Syvaria phone.
	 */
	public static boolean needShowStatusBar() {
		return TransparentBackgroundUtil.isSyvariaPhone();
	}
}
