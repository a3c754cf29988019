package com.syvaria.family.ui.widget;

import android.app.Activity;

import com.syvaria.family.ui.group2.ApplyJoinGroupActivity2;

/**
 * The LeLiao group search: the group found by its number; a tap asks to join it.
 */
public class JoinGroupAdapter extends GroupSearchAdapter {

	public JoinGroupAdapter(Activity activity) {
		super(activity, ApplyJoinGroupActivity2.class);
	}
}
