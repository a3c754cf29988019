package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class JoinGroupClickListener implements OnClickListener {
	private final FamilyChatActivity first;
	private final GroupRegisterSuccessActivity second;

	JoinGroupClickListener(FamilyChatActivity activity) {
		this.first = activity;
		this.second = null;
	}

	JoinGroupClickListener(GroupRegisterSuccessActivity activity) {
		this.first = null;
		this.second = activity;
	}

	@Override
	public void onClick(View v) {
		if (first != null) {
			first.openJoinGroup();
		} else {
			second.openJoinGroup();
		}
	}
}
