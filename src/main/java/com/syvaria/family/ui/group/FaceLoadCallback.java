package com.syvaria.family.ui.group;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.ui.edit.EditTextActivity;

/** Types the field on the big-key text screen; the text comes back as result 4. */
final class FaceLoadCallback implements OnClickListener {
	private final ManualRegisterActivity activity;

	FaceLoadCallback(ManualRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditTextActivity.start(activity, activity.views.confirmPasswordEdit.getText().toString(), 3, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
