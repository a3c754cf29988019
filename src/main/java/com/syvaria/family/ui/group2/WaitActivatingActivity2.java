/*
 * Half-transparent wait screen that shows the activation countdown of ActivatingHelper. In state
 * INIT it closes at once. Otherwise it sets up a progress bar in whole seconds and registers a
 * watcher with ActivatingHelper, which is removed again in onDestroy. The back key is ignored.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.os.Bundle;

import com.syvaria.family.R;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingHelper.IActivatingWatcher;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.helper.ActivatingNav;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.MyProgressBar2;

public class WaitActivatingActivity2 extends BaseActivity {
	MyProgressBar2 progressBar;
	IActivatingWatcher activatingWatcher = new ActivatingWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_activating2);
		if (ActivatingHelper.getInstance().getState() == ActivatingState.INIT) {
			finish();
		} else {
			initProgress();
		}
	}

	private void initProgress() {
		progressBar = ((MyProgressBar2) findViewById(R.id.myprogressbar));
		// Both values are converted from milliseconds to whole seconds by integer division. For
		// example, a timeout of 60000 gives a maximum of 60, and a remaining time of 45500 gives a
		// progress of 45.
		progressBar.setMax((int) (ActivatingHelper.getInstance()
				.getTimeout() / 1000L));
		progressBar.setProgress((int) (ActivatingHelper.getInstance()
				.getRemainingTime() / 1000L));
		ActivatingHelper.getInstance()
				.addWatcher(activatingWatcher);
		// If activation is no longer running by the time the watcher is added, the watcher is
		// called once by hand, so the current state is still handled.
		if (ActivatingHelper.getInstance().getState() != ActivatingState.ACTIVATING) {
			activatingWatcher.onActivatingStatChanged();
		}

	}

	@Override
	protected void onDestroy() {
		removeWatcher();
		super.onDestroy();
	}

	final void removeWatcher() {
		// Nulling the field makes a second call do nothing.
		if (activatingWatcher != null) {
			ActivatingHelper.getInstance()
					.removeWatcher(activatingWatcher);
			activatingWatcher = null;
		}
	}

	/**
	 * Back is swallowed, so the wait screen cannot be left with the back key.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Moves on through ActivatingNav with true, then closes this screen.
	 */
	final void finishWithSuccess() {
		ActivatingNav.goNext(this, true);
		finish();
	}

	final void goToInputCode() {
		// Opens the code input screen, then closes this one.
		InputCodeActivity2.start(this);
		finish();
	}

	public static void start(Context context) {
		UiUtils.startActivity(context, WaitActivatingActivity2.class);
	}
}
