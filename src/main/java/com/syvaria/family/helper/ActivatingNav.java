package com.syvaria.family.helper;

import android.content.Context;

import com.syvaria.family.ui.group.HomeGroupActivity;

/**
 * Where an activation or sign-in leads once it succeeded: the group home, which now finds the
 * account and shows its groups.
 */
public final class ActivatingNav {

	private ActivatingNav() {
	}

	public static void goHome(Context context, boolean openSingleQun) {
		HomeGroupActivity.start(openSingleQun);
	}

	public static void restart(Context context, boolean openSingleQun) {
		goHome(context, openSingleQun);
	}

	public static void start(Context context, boolean openSingleQun) {
		goHome(context, openSingleQun);
	}

	public static void goNext(Context context, boolean openSingleQun) {
		goHome(context, openSingleQun);
	}

	public static void openMain(Context context, boolean openSingleQun) {
		goHome(context, openSingleQun);
	}
}
