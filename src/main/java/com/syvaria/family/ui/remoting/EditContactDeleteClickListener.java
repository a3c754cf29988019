package com.syvaria.family.ui.remoting;

import android.view.View;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.ui.util.DialogHelper;
import com.syvaria.family.ui.util.DialogUtils;

/** Deletes the contact on the relative's phone once the user confirmed. */
final class EditContactDeleteClickListener implements View.OnClickListener, DialogUtils.Callback {
	private final RemoteEditContactInfoActivity activity;

	EditContactDeleteClickListener(RemoteEditContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contact != null) {
			DialogHelper.showDeleteDialog(activity, activity.contact, this);
		}
	}

	@Override
	public void onConfirmed() {
		BizManager.getInstance().getContactManager().deleteContact(activity.contact);
		activity.finish();
	}
}
