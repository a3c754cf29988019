package com.syvaria.family.ui.remoting;

import android.view.View;

/** The back button leaves the address book. */
final class BackClickListener implements View.OnClickListener {
	private final RemoteAddressBookActivity activity;

	BackClickListener(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
