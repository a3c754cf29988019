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
	 * The view is visible only when getVersionType() returns 1; any other value makes it GONE.
	 */
	public static void processHeader(View layoutStatusBar) {
		if(layoutStatusBar == null ) {
			return;
		}
		
		if(BuildInfo.getVersionType() != 1) {
			layoutStatusBar.setVisibility(View.GONE);
		} else {
			layoutStatusBar.setVisibility(View.VISIBLE);
		}
	}
	
}
