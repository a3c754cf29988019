package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class JoinFindClickListener implements OnClickListener {
	private final RemoteJoinGroupActivity activity;

	JoinFindClickListener(RemoteJoinGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.queryGroup(Long.parseLong(activity.searchInput.getText().toString().trim()));
		} catch (NumberFormatException e) {
			ToastUtil.show(activity.getString(R.string.input_group_number));
		}
	}
}
