package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelNameClickListener implements OnClickListener {
	private final EditGroupInfoActivity activity;

	CancelNameClickListener(EditGroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
