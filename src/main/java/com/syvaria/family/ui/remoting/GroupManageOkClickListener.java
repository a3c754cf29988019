package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class GroupManageOkClickListener implements OnClickListener {
	private final RemoteGroupManageActivity activity;

	GroupManageOkClickListener(RemoteGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_group_name));
			return;
		}
		activity.renameGroup(name);
		activity.focusLayout.requestFocus();
	}
}
