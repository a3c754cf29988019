package com.syvaria.family.ui.remoting;

import android.view.View;

final class GroupManageNameFocusListener implements View.OnFocusChangeListener {
	private final RemoteGroupManageActivity activity;

	GroupManageNameFocusListener(RemoteGroupManageActivity activity) {
		this.activity = activity;
	}

	/** The save and cancel buttons show while the name is edited. */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (activity.buttonsLayout != null) {
			activity.buttonsLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
	}
}
