package com.syvaria.family.ui.remoting;

import android.view.View;

/** Opens the editor to add the number as a contact. */
final class AddContactClickListener implements View.OnClickListener {
	private final RemoteContactInfoActivity activity;

	AddContactClickListener(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RemoteEditContactInfoActivity.launch(activity, activity.phoneNumber);
	}
}
