package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;

final class GroupManageSoundAlertClickListener implements OnClickListener {
	private final RemoteGroupManageActivity activity;

	GroupManageSoundAlertClickListener(RemoteGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.soundAlertOn = !activity.soundAlertOn;
		if (activity.soundAlertImage != null) {
			activity.soundAlertImage.setBackgroundResource(activity.soundAlertOn ? R.drawable.choose_red : R.drawable.choose_grey);
		}
	}
}
