package com.syvaria.family.ui.remoting;

import android.text.InputType;
import android.view.View;

/** The number is typed in a dialog. */
final class EditContactNumberClickListener implements View.OnClickListener {
	private final RemoteEditContactInfoActivity activity;

	EditContactNumberClickListener(RemoteEditContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditContactNameClickListener.ask(activity, activity.views.numberText, InputType.TYPE_CLASS_PHONE);
	}
}
