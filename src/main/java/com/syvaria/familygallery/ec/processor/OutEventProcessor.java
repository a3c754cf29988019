package com.syvaria.familygallery.ec.processor;

import android.content.Context;
import android.content.Intent;

/**
 * Tells other apps (the gallery, the launcher's album box) of the family album's changes by
 * broadcast: a new album icon, and whether there are new photos and how many.
 */
public class OutEventProcessor {

	public static final String ACTION_ALBUM_ICON_CHANGED = "com.syvaria.familygallery.ec.action.ALBUM_ICON_CHANGED";
	public static final String ACTION_PHOTOS_MESSAGE = "com.syvaria.familygallery.ec.action.PHOTOS_MESSAGE";
	public static final String EXTRA_HAS_NEW = "hasNew";
	public static final String EXTRA_COUNT = "count";

	public static void onPhotoChanged(Context context) {
		context.sendBroadcast(new Intent(ACTION_ALBUM_ICON_CHANGED));
	}

	public static void onChanged(Context context, boolean hasNew, int count) {
		Intent intent = new Intent(ACTION_PHOTOS_MESSAGE);
		intent.putExtra(EXTRA_HAS_NEW, hasNew);
		intent.putExtra(EXTRA_COUNT, count);
		context.sendBroadcast(intent);
	}
}
