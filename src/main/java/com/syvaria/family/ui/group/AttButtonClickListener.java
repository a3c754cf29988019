package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class AttButtonClickListener implements OnClickListener {
	private final FamilyChatActivity activity;

	AttButtonClickListener(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFilePicker();
	}
}
