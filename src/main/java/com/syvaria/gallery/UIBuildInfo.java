/*
 * Holds UI build flags; SHOW_FIRST_ALERT reads the manifest metadata once, on first use, through
 * AppHelper's context, so that context must already be set.
 */
package com.syvaria.gallery;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.manager.MetaDataManager;

public class UIBuildInfo {
	public static final boolean SHOW_TEST = false;
	
	public static final boolean SHOW_FIRST_ALERT = MetaDataManager.getMetaDataBoolean(AppHelper.getContext(), "show_first_alert", false);

}
