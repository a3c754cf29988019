package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz_assist.ActivatingHelper;

final class InputCodeReturnListener implements OnClickListener {
	private final InputCodeActivity activity;

	InputCodeReturnListener(InputCodeActivity activity) {
		this.activity = activity;
	}

	/** Leaving the code screen gives up this activation. */
	@Override
	public void onClick(View v) {
		ActivatingHelper.getInstance().reset();
		activity.finish();
	}
}
