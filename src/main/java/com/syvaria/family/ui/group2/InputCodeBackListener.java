package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz_assist.ActivatingHelper;

final class InputCodeBackListener implements OnClickListener {
	private final InputCodeActivity2 activity;

	InputCodeBackListener(InputCodeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivatingHelper.getInstance().reset();
		activity.finish();
	}
}
