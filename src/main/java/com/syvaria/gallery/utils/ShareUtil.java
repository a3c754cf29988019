/*
 * Builds ACTION_SEND chooser intents that share one file or URI, aiming them either at a Bluetooth
 * handler or at the com.android.mms package. The File overloads do nothing when the file is null
 * or missing. Otherwise they wrap the file with Uri.fromFile and delegate to the Uri overloads.
 * Those set a wildcard MIME type, attach the stream, pin a package when one is found, and start a
 * chooser titled with the gallery_select_app string.
 */
package com.syvaria.gallery.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.syvaria.gallery.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShareUtil {

	public static final int SEND_TYPE_BLUETOOTH = 1;
	public static final int SEND_TYPE_MMS = 2;

	public static void sendByBluetooth(Context context, File file) {
		if(file == null || !file.exists()) {
			return;
		}

		Uri uri = Uri.fromFile(file);
		sendByBluetooth(context, uri);
	}

	public static void sendByBluetooth(Context context, Uri uri) {
		PackageManager manager = context.getPackageManager();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("*/*");

		// Keyed by the lowercased process name, so two matching activities in the same process
		// collapse to one entry, and the later one wins.
		HashMap<String, ActivityInfo> activities = new HashMap<String, ActivityInfo>();

		List<ResolveInfo> infoList = manager.queryIntentActivities(intent, 0);
		for(ResolveInfo info : infoList) {
			if(info == null) {
				continue;
			}

			ActivityInfo activityInfo = info.activityInfo;
			if(activityInfo == null || activityInfo.applicationInfo == null) {
				continue;
			}

			// The match uses the application's process name, lowercased with the default locale.
			// For example, a process named com.android.Bluetooth becomes com.android.bluetooth and
			// is kept.
			String packageName = activityInfo.applicationInfo.processName;
			if(TextUtils.isEmpty(packageName)) {
				continue;
			}

			packageName = packageName.toLowerCase(Locale.getDefault());
			if(packageName.contains("bluetooth")) {
				activities.put(packageName, activityInfo);
			}
		}

		if(activities.size() >= 0) {
			// Preference order is the com.android.bluetooth entry, then com.mediatek.bluetooth,
			// then whichever entry HashMap iteration yields first; that last choice has no defined
			// order.
			ActivityInfo activityInfo = activities.get("com.android.bluetooth");
			if(activityInfo == null) {
				activityInfo = activities.get("com.mediatek.bluetooth");
			}

			if(activityInfo == null) {
				for(ActivityInfo activity : activities.values()) {
					activityInfo = activity;
					break;
				}
			}

			if(activityInfo != null) {
				// Pinning the package narrows the chooser to that app's activities. With no
				// Bluetooth match the intent stays open to every ACTION_SEND handler.
				intent.setPackage(activityInfo.packageName);
			}
		}

		context.startActivity(Intent.createChooser(intent, context.getString(R.string.gallery_select_app)));
	}

	public static void sendByMMS(Context context,File file){
		if(file==null||!file.exists())return;
		Uri uri = Uri.fromFile(file);
		sendByMms(context,uri);
	}

	public static void sendByMms(Context context, Uri uri) {
		if(uri == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setType("*/*");
		intent.setAction(Intent.ACTION_SEND);
		PackageInfo packageInfo = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			// If the MMS package is absent, NameNotFoundException is logged and packageInfo stays
			// null, so the intent is left unpinned.
			packageInfo = packageManager.getPackageInfo("com.android.mms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageInfo != null) {
			intent.setPackage("com.android.mms");
		}

		// sms_body is the extra messaging apps read to prefill the message text.
		intent.putExtra("sms_body", context.getString(R.string.gallery_send_img_sms_body));
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.gallery_select_app)));
	}
	
}
