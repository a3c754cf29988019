/*
 * Contract for a live app icon that supplies its own view and follows resume and pause.
 */
package com.syvaria.home.foundation;

import android.view.View;

public interface ICustomIcon {
	public View getCustonIcon();
	public void onResume();
	public void onPause();
}
