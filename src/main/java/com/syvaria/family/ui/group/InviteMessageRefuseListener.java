package com.syvaria.family.ui.group;

import android.content.DialogInterface;

final class InviteMessageRefuseListener implements DialogInterface.OnClickListener {
	private final InviteMessageActivity activity;

	InviteMessageRefuseListener(InviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InviteMessageAgreeListener.answer(activity, false, null);
	}
}
