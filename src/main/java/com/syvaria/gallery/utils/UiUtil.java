package com.syvaria.gallery.utils;

import android.view.View;

import com.syvaria.gallery.biz.BuildInfo;
import com.syvaria.gallery.ui.vo.HeaderHolder;

public class UiUtil {
	
	public static void processHeader(HeaderHolder headerHolder) {
		if(headerHolder == null) {
			return;
		}
		
		View layoutStatusBar = headerHolder.layoutStatusBar;
		processHeader(layoutStatusBar);
	}
	
	/**
	 * The view is visible only for the PHONE_BUILD_IN version type; any other makes it GONE.
	 */
	public static void processHeader(View layoutStatusBar) {
		if(layoutStatusBar == null ) {
			return;
		}
		
		if(BuildInfo.getVersionType() != BuildInfo.VersionType.PHONE_BUILD_IN) {
			layoutStatusBar.setVisibility(View.GONE);
		} else {
			layoutStatusBar.setVisibility(View.VISIBLE);
		}
	}
	
}
