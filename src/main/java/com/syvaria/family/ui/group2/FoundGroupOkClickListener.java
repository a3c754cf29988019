package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class FoundGroupOkClickListener implements OnClickListener {
	private final FoundGroupActivity2 activity;

	FoundGroupOkClickListener(FoundGroupActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.groupNameEdit.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_group_name));
			return;
		}
		activity.createGroup(name);
	}
}
