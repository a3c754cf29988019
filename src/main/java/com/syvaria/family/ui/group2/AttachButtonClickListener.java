package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class AttachButtonClickListener implements OnClickListener {
	private final FamilyChatActivity2 activity;

	AttachButtonClickListener(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleChatAttr();
	}
}
