package com.syvaria.family.ui.remoting;

import android.view.View;

/** Clears the text searched for. */
final class ClearClickListener implements View.OnClickListener {
	private final RemoteAddressBookActivity activity;

	ClearClickListener(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchBar.getSearchEditText().getText().clear();
	}
}
