package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class EditHomeAddClickListener implements OnClickListener {
	private final RemoteEditHomeActivity activity;

	EditHomeAddClickListener(RemoteEditHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.show(activity.getString(R.string.edit_screen_hint));
	}
}
