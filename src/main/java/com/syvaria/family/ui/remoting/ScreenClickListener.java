package com.syvaria.family.ui.remoting;

import android.view.View;

import com.syvaria.family.biz.BizManager;

/** Puts the contact on the relative's desk, or takes it off; its phone does it. */
final class ScreenClickListener implements View.OnClickListener {
	private final RemoteContactInfoActivity activity;

	ScreenClickListener(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contact != null) {
			boolean onScreen = BizManager.getInstance().getDeskManager().isOnScreen(activity.contact.id, activity.phoneNumber);
			BizManager.getInstance().getContactManager().setOnScreen(activity.contact, !onScreen);
		}
	}
}
