package com.syvaria.family.ui.remoting;

import android.view.View;

import com.syvaria.family.ui.util.DialogHelper;

final class DeleteClickListener implements View.OnClickListener {
	private final RemoteContactInfoActivity activity;

	DeleteClickListener(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contact != null) {
			DialogHelper.showDeleteDialog(activity, activity.contact, new DeleteConfirmCallback(activity));
		}
	}
}
