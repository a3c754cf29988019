/*
 * decor takes an Activity and a first-start flag, and undecor takes nothing.
 */
package com.syvaria.library._support.interfaces;

import android.app.Activity;

public interface IMainActivityDecorSupport {
	void decor(Activity launcherActivity, boolean firstStart);
	void undecor();
}
