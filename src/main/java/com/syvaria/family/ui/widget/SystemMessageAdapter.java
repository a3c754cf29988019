package com.syvaria.family.ui.widget;

import android.app.Activity;

import com.syvaria.family.biz_assist.QunEventsLoader;

/**
 * The LeLiao group's system messages, shown as in the family group.
 */
public class SystemMessageAdapter extends GroupMessageAdapter {

	public SystemMessageAdapter(Activity activity, long groupId, QunEventsLoader loader) {
		super(activity, groupId, loader);
	}
}
