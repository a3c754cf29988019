package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.AppConfig;

final class TopbarButtonClickListener implements OnClickListener {
	private final FamilyChatActivity activity;

	TopbarButtonClickListener(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.miuiStyle) {
			activity.toggleGroupOptionLayout();
		} else {
			activity.toggleGroupOption();
		}
	}
}
