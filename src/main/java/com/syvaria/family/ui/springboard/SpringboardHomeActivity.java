/*
 * Trampoline screen. In family mode with an idle launcher session, it closes any open
 * HomeActivity, launches a new one and closes the current session. In every case it then finishes
 * itself at once, without a transition animation.
 */
package com.syvaria.family.ui.springboard;

import android.app.Activity;
import android.os.Bundle;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.LauncherSession;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.LauncherState;
import com.syvaria.family.ui.launcher.HomeActivity;

public class SpringboardHomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove the home activity if exists
		if (AppConfigManager.getInstance().getAppMode() == AppMode.FAMILY_MODE) {
			if (LauncherSession.getInstance().getState() == LauncherState.IDLE) {
				MyApplication.getInstance().finishActivitiesOf(HomeActivity.class);
				HomeActivity.launch();

				//invalid session.
				LauncherSession.getInstance().closeSession(LauncherSession.getInstance().getSessionId());
			}
		}

		finish();
		// Zero for both animations turns off the exit transition, so the trampoline never shows.
		overridePendingTransition(0, 0);
	}
}
