package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class NumberClickListener implements OnClickListener {
	private final FamilyChatActivity chat;
	private final ManualRegisterActivity register;

	NumberClickListener(FamilyChatActivity activity) {
		this.chat = activity;
		this.register = null;
	}

	NumberClickListener(ManualRegisterActivity activity) {
		this.chat = null;
		this.register = activity;
	}

	@Override
	public void onClick(View v) {
		if (chat != null) {
			chat.openGroupMember();
		} else {
			register.closeActivity();
		}
	}
}
