/*
 * Tracks every created, not yet destroyed subclass instance and the one currently resumed, in
 * static state updated by the lifecycle callbacks.
 */
package com.syvaria.library.tools.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.IdentityHashMap;

public abstract class JActivity extends Activity {
	/**
	 * Identity map used as a set; its values are always null.
	 */
	private static IdentityHashMap<JActivity, Object> _allJActivities = new IdentityHashMap<JActivity, Object>();
	private static JActivity _foregroundJActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_allJActivities.put(this, null);
	}
	
	@Override
	protected void onDestroy() {
		_allJActivities.remove(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		_foregroundJActivity = this;
	}
	
	@Override
	protected void onPause() {
		// Null between a pause and the next resume.
		_foregroundJActivity = null;
		super.onPause();
	}
	
	public static JActivity[] getAllJActivities() {
		// Returns a copy of the current instances as an array.
		return _allJActivities.keySet().toArray(new JActivity[_allJActivities.size()]);
	}
	
	public static JActivity getForegroundJActivity() {
		return _foregroundJActivity;
	}
}
