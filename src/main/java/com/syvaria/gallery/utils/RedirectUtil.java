package com.syvaria.gallery.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.vo.Group;

public class RedirectUtil {

	/**
	 * Plays the video in a player app that the user chooses; the group is the one that is browsed.
	 */
	public static void playVideo(Activity activity, Uri uri, Group group, String path) {
		if (uri == null) {
			uri = Uri.parse("file://" + path);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.gallery_select_app)));
		} catch (ActivityNotFoundException e) {
			ToastUtil.showTimeShort(R.string.no_video);
		}
	}
}
