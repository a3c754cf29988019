package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class OkClickListener implements OnClickListener {
	private final RemoteMyInfoActivity activity;

	OkClickListener(RemoteMyInfoActivity activity) {
		this.activity = activity;
	}

	/** The relative's new name, saved on its phone with the session's other changes. */
	@Override
	public void onClick(View v) {
		String name = activity.nameInput.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_name));
			return;
		}
		activity.saveName(name);
		activity.focusView.requestFocus();
	}
}
