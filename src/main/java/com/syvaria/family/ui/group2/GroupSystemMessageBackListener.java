package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupSystemMessageBackListener implements OnClickListener {
	private final GroupSystemMessageActivity2 activity;

	GroupSystemMessageBackListener(GroupSystemMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
