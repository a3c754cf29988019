/*
 * Keeps the context and preference name passed to the library helper, so removeByKey can reopen
 * that same private SharedPreferences file and delete one entry.
 */
package com.syvaria.familygallery.utils;

import android.content.Context;

/**
 * The library's PrefOperater that can also remove a key.
 */
public class PrefOperater extends com.syvaria.library.tools.PrefOperater {

	private final Context mContext;
	private final String mPrefName;

	public PrefOperater(Context context, String prefName) {
		super(context, prefName);
		mContext = context;
		mPrefName = prefName;
	}

	public void removeByKey(String key) {
		// commit() writes synchronously on the calling thread, and its success flag is discarded.
		mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
