package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class ApplyClickListener implements OnClickListener {
	private final ApplyJoinGroupActivity2 activity;

	ApplyClickListener(ApplyJoinGroupActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.inputEdit.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_name));
			return;
		}
		activity.applyToJoin(activity.groupId, name);
	}
}
