package com.syvaria.family.ui.remoting;

import android.view.View;

final class AddressBookClickListener implements View.OnClickListener {
	private final RemoteMoreBoxActivity activity;

	AddressBookClickListener(RemoteMoreBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewHolder.pager.setCurrentItem(0);
	}
}
