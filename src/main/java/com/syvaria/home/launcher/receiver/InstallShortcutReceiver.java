/*
 * Handles the INSTALL_SHORTCUT broadcast by building a LauncherShortcutInfo from its extras and
 * passing it to the launcher model to place on a screen. A target intent and a non-empty name are
 * required. The icon comes either from a Bitmap extra or from a ShortcutIconResource resolved
 * through the owning package's resources. If no icon can be obtained, the shortcut is dropped
 * without notice.
 */
package com.syvaria.home.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.model.LauncherShortcutInfo;

public class InstallShortcutReceiver extends BroadcastReceiver {
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	@Override
	public void onReceive(Context context, Intent data) {
		String action = data.getAction();
		// Any other action reaching this receiver is ignored.
		if (!ACTION_INSTALL_SHORTCUT.equals(action)) {
			return;
		}

		Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		if (intent == null || TextUtils.isEmpty(name)) {

			return;
		}

		Bitmap info = null;
		Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		if (bitmap != null && (bitmap instanceof Bitmap)) {
			info = (Bitmap) bitmap;
		} else { // by iconResource
			Parcelable iconResource = data
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			if (iconResource != null
					&& (iconResource instanceof Intent.ShortcutIconResource)) {
				try {
					Intent.ShortcutIconResource icr = (Intent.ShortcutIconResource) iconResource;
					final PackageManager packageManager = context
							.getPackageManager();
					Resources res = packageManager
							.getResourcesForApplication(icr.packageName);
					// With null type and package, getIdentifier needs a fully qualified resource
					// name; if loading fails, the exception is logged and info stays null, which
					// ends the method below.
					int id = res.getIdentifier(icr.resourceName, null, null);
					info = BitmapFactory.decodeResource(res, id);
				} catch (Exception e) {
					Log.w("InstallShortcutReceiver",
							"Could not load shortcut icon resource", e);
				}
			}
		}

		if (info == null) {
			return;
		}

		LauncherShortcutInfo shortcutInfo = new LauncherShortcutInfo();
		shortcutInfo.title = name;
		shortcutInfo.intent = intent;
		// The target is also stored as its URI string form, from toUri(0).
		shortcutInfo.strIntent = intent == null ? "" : intent.toUri(0);
		shortcutInfo.icon = info;
		// Null when the target intent names no explicit package.
		shortcutInfo.packageName = intent.getPackage();
		SyvariaApplication.getInstance().getLauncherModel()
				.addShortcutToScreen(shortcutInfo);
	}
}
