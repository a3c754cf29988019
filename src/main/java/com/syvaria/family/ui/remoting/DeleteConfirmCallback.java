package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.ui.util.DialogUtils;

/** The relative's phone deletes the contact; the screen closes. */
final class DeleteConfirmCallback implements DialogUtils.Callback {
	private final RemoteContactInfoActivity activity;

	DeleteConfirmCallback(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed() {
		BizManager.getInstance().getContactManager().deleteContact(activity.contact);
		activity.finish();
	}
}
