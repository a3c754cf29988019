package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class ApplyClickListener implements OnClickListener {
	private final RemoteApplyJoinGroupActivity activity;

	ApplyClickListener(RemoteApplyJoinGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.applyEdit.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_name));
			return;
		}
		activity.sendApply(activity.groupId, name);
		activity.finish();
	}
}
