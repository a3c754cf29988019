/*
 * Styles a header according to the build version type and the screen type. PHONE_BUILD_IN builds
 * show the status-bar strip and use the full backgrounds. Other builds hide the strip and use the
 * "_sub" variants. TYPE_BOOT gets orange and every other type gets blue. A null header is ignored.
 */
package com.syvaria.account.ui.utils;

import android.view.View;

import com.syvaria.account.R;
import com.syvaria.account.biz.BuildInfo;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.ui.vo.HeaderHolder;

public class UiUtil {

	public static void processHeader(HeaderHolder header, int type) {
		if (header != null) {
			switch (BuildInfo.getVersionType()) {
			case BuildInfo.VersionType.PHONE_BUILD_IN:
				header.layoutStatusBar.setVisibility(View.VISIBLE);
				if (type == UIConsts.TYPE_BOOT) {
					header.layoutHeader.setBackgroundResource(R.drawable.bg_header_orange);
				} else {
					header.layoutHeader.setBackgroundResource(R.drawable.bg_header_blue);
				}
				break;
			default:
				header.layoutStatusBar.setVisibility(View.GONE);
				if (type == UIConsts.TYPE_BOOT) {
					header.layoutHeader.setBackgroundResource(R.drawable.bg_header_orange_sub);
				} else {
					header.layoutHeader.setBackgroundResource(R.drawable.bg_header_blue_sub);
				}
				break;
			}
		}
	}

}
