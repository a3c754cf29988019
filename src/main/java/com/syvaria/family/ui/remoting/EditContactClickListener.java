package com.syvaria.family.ui.remoting;

import android.view.View;

/** Opens the editor of the contact. */
final class EditContactClickListener implements View.OnClickListener {
	private final RemoteContactInfoActivity activity;

	EditContactClickListener(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RemoteEditContactInfoActivity.launch(activity, activity.phoneNumber);
	}
}
