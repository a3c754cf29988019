package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class JoinGroupFindListener implements OnClickListener {
	private final JoinGroupActivity2 activity;

	JoinGroupFindListener(JoinGroupActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.search(Long.parseLong(activity.searchInput.getText().toString().trim()));
		} catch (NumberFormatException e) {
			ToastUtil.show(activity.getString(R.string.input_group_number));
		}
	}
}
