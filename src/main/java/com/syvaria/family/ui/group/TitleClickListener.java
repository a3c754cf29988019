package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class TitleClickListener implements OnClickListener {
	private final FamilyChatActivity activity;

	TitleClickListener(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGroupManage();
	}
}
