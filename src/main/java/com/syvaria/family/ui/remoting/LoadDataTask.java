package com.syvaria.family.ui.remoting;

/** Fills the lists once the layout is set. */
final class LoadDataTask implements Runnable {
	private final RemoteAddressBookActivity activity;

	LoadDataTask(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initData();
	}
}
