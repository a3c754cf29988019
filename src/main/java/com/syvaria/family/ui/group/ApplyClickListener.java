package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

/** Sends the join request with the name the members will see. */
final class ApplyClickListener implements OnClickListener {
	private final ApplyJoinGroupActivity activity;

	ApplyClickListener(ApplyJoinGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.inputView.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_name));
			return;
		}
		activity.applyJoin(activity.groupId, name);
	}
}
