package com.syvaria.family.ui.remoting;

import android.view.View;

/** The search button shows the search bar above the list. */
final class SearchClickListener implements View.OnClickListener {
	private final RemoteAddressBookActivity activity;

	SearchClickListener(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSearchBar();
	}
}
