package com.syvaria.family.ui.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class MyInfoClickListener implements OnClickListener {
	private final GroupOptionView view;

	MyInfoClickListener(GroupOptionView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.onSelectedListener != null) {
			view.onSelectedListener.onMyInfo();
		}
	}
}
