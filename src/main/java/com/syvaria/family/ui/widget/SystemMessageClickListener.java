package com.syvaria.family.ui.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class SystemMessageClickListener implements OnClickListener {
	private final GroupOptionView view;

	SystemMessageClickListener(GroupOptionView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.onSelectedListener != null) {
			view.onSelectedListener.onSystemMessage();
		}
	}
}
