package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * The save and cancel buttons show while the name is being edited.
 */
final class NameFocusListener implements OnFocusChangeListener {
	private final View buttons;

	NameFocusListener(GroupManageActivity activity) {
		this.buttons = activity.buttonsLayout;
	}

	NameFocusListener(MyInfoActivity activity) {
		this.buttons = activity.buttonLayout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (buttons != null) {
			buttons.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
	}
}
