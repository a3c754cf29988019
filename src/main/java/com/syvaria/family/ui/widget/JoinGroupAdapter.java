package com.syvaria.family.ui.widget;

import android.app.Activity;

import com.syvaria.family.ui.group2.ApplyJoinGroupActivity2;
import com.syvaria.family.ui.remoting.RemoteApplyJoinGroupActivity;
import com.syvaria.family.ui.remoting.RemoteJoinGroupActivity;

/**
 * The LeLiao group search: the group found by its number; a tap asks to join it, for the
 * relative when the search runs under remote control.
 */
public class JoinGroupAdapter extends GroupSearchAdapter {

	public JoinGroupAdapter(Activity activity) {
		super(activity, activity instanceof RemoteJoinGroupActivity ? RemoteApplyJoinGroupActivity.class
				: ApplyJoinGroupActivity2.class);
	}

	public void query(long groupId) {
		search(groupId);
	}
}
