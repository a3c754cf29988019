package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class MyInfoClickListener implements OnClickListener {
	private final FamilyChatActivity first;
	private final GroupRegisterSuccessActivity second;

	MyInfoClickListener(FamilyChatActivity activity) {
		this.first = activity;
		this.second = null;
	}

	MyInfoClickListener(GroupRegisterSuccessActivity activity) {
		this.first = null;
		this.second = activity;
	}

	@Override
	public void onClick(View v) {
		if (first != null) {
			first.openMyInfo();
		} else {
			second.openMyInfo();
		}
	}
}
