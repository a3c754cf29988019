/*
 * Sets the springboard run mode to true, starts the launcher in a new task and finishes at once;
 * unlike a plain start, it suppresses the switch animation.
 */
package com.syvaria.home.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.home.foundation.SpringboardManager;

public class SpringboardHomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SpringboardManager.setRunMode(this, true);

		// Start launcher...
		Intent launcherIntent = new Intent(this, Launcher.class);
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launcherIntent);
		// Passing 0 for both animations turns off the transition for the launcher start just
		// above.
		overridePendingTransition(0, 0);

		finish();
	}
}
