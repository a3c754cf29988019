package com.syvaria.family.ui.remoting;

import android.view.View;

/** Hides the letter shown while the index was touched. */
final class PendingTask implements Runnable {
	private final RemoteAddressBookActivity activity;

	PendingTask(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.binding.indexOverlay.setVisibility(View.GONE);
	}
}
