package com.syvaria.family.ui.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class FoundClickListener implements OnClickListener {
	private final GroupOptionView view;

	FoundClickListener(GroupOptionView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.onSelectedListener != null) {
			view.onSelectedListener.onFoundGroup();
		}
	}
}
