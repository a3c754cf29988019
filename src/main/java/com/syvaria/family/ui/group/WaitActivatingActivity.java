/*
 * Shows a progress screen that cannot be left with the back key while ActivatingHelper's
 * activation runs, and closes at once if the helper is still in its INIT state. The progress bar
 * is set from the helper's timeout and remaining time, and the activity keeps a watcher registered
 * with the helper until onDestroy removes it. restartApp and goInputCode each open the next screen
 * and then finish this one.
 */
package com.syvaria.family.ui.group;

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

public class WaitActivatingActivity extends BaseActivity {
	MyProgressBar2 progressBar;
	IActivatingWatcher activatingWatcher = new ActivatingWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_activating);
		
		if (ActivatingHelper.getInstance().getState() == ActivatingState.INIT) {
			finish();
		} else {
			initProgress();
		}
	}
	
	private void initProgress() {
		progressBar = (MyProgressBar2) findViewById(R.id.myprogressbar);
		// Both values are divided by 1000 before the int cast, so a timeout of 60000 gives a
		// maximum of 60 and a remaining time of 59999 gives 59.
		progressBar.setMax((int)(ActivatingHelper.getInstance().getTimeout()/1000));
		progressBar.setProgress((int)((ActivatingHelper.getInstance().getRemainingTime())/1000));
		
		ActivatingHelper.getInstance().addWatcher(activatingWatcher);
		// If activation is no longer running when the watcher is added, the watcher is called once
		// here, so the state is handled without waiting for a change.
		if (ActivatingHelper.getInstance().getState() != ActivatingState.ACTIVATING) {
			activatingWatcher.onActivatingStatChanged();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		unregisterWatcher();

		super.onDestroy();
	}
	
	/**
	 * Clearing the field after removal makes a second call do nothing.
	 */
	final void unregisterWatcher() {
		if (activatingWatcher != null) {
			ActivatingHelper.getInstance().removeWatcher(activatingWatcher);
			activatingWatcher = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// NOT SUPPORT BACK KEY
	}
	
	final void restartApp() {
		ActivatingNav.restart(this, true);
		this.finish();
	}
	
	final void goInputCode() {
		InputCodeActivity.start(this);
		this.finish();
	}
	
	public static void start(Context context) {
		UiUtils.startActivity(context, WaitActivatingActivity.class);
	}
}
