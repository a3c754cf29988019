package com.syvaria.family.ui.remoting;

import android.view.View;

final class NameFocusListener implements View.OnFocusChangeListener {
	private final RemoteMyInfoActivity activity;

	NameFocusListener(RemoteMyInfoActivity activity) {
		this.activity = activity;
	}

	/** The save and cancel buttons show while the name is edited. */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (activity.buttonLayout != null) {
			activity.buttonLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
	}
}
