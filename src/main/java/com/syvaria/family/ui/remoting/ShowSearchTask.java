package com.syvaria.family.ui.remoting;

/** Puts the cursor in the search bar shown. */
final class ShowSearchTask implements Runnable {
	private final RemoteAddressBookActivity activity;

	ShowSearchTask(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.searchBar.getSearchEditText().requestFocus();
	}
}
