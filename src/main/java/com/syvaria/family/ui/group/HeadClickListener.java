package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/** Only the account's own face can be changed: a photo from the camera. */
final class HeadClickListener implements OnClickListener {
	private final MyInfoActivity activity;

	HeadClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.userId == com.syvaria.family.biz.AccountBiz.getInstance().getUserId()) {
			activity.openCamera();
		}
	}
}
