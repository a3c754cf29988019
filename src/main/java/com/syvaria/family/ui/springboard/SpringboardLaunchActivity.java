/*
 * Sends the user to the start screen for the configured app mode: the family home, the group home,
 * the main activity manager, or the welcome screen for any other mode. It then finishes itself
 * straight away with no transition animation, so it never stays on the back stack. start2 launches
 * it as a new task.
 */
package com.syvaria.family.ui.springboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.WelcomeActivity;
import com.syvaria.family.ui.group.HomeGroupActivity;
import com.syvaria.family.ui.launcher.HomeActivity;
import com.syvaria.family.ui.launcher.MainActivityManager;

public class SpringboardLaunchActivity extends Activity {

	private static final Logger logger = Logger.getLogger(SpringboardLaunchActivity.class.getSimpleName());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppMode appMode = AppConfigManager.getInstance().getAppMode();
		logger.debug(String.format("the mode: %s", appMode));
		switch (appMode) {
		case FAMILY_MODE:
			openFamilyHome();
			break;
		case LELIAO_MODE:
			openGroupHome();
			break;
		case BIG_DESKTOP_MODE:
			MainActivityManager.start(this);
			break;
		// Any mode not listed above falls through to the welcome screen.
		default:
			openWelcome();
		}
		
		finish();
		overridePendingTransition(0, 0);
	}

	private void openFamilyHome() {
		HomeActivity.launch();
	}

	private void openGroupHome() {
		HomeGroupActivity.start(false);
	}

	private void openWelcome() {
		WelcomeActivity.start(this);
	}

	public static void start2(Context context) {
		Intent intent = new Intent(context, SpringboardLaunchActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets start2 be called with a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
