package com.syvaria.family.ui.remoting;

import com.syvaria.family.ui.widget.SearchBarListener;

final class SearchBarListenerImpl implements SearchBarListener {
	private final RemoteAddressBookActivity activity;

	SearchBarListenerImpl(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchTextChanged(String text) {
		activity.searchAdapter.refresh(text);
	}
}
