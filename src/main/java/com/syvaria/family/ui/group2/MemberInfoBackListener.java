package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class MemberInfoBackListener implements OnClickListener {
	private final MemberInfoActivity activity;

	MemberInfoBackListener(MemberInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
