package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class SaveNameClickListener implements OnClickListener {
	private final EditGroupInfoActivity activity;

	SaveNameClickListener(EditGroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameInput.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_name));
			return;
		}
		activity.saveName(name);
	}
}
