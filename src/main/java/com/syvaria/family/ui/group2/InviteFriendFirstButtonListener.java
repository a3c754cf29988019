package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class InviteFriendFirstButtonListener implements OnClickListener {
	private final InviteFriendActivity2 activity;

	InviteFriendFirstButtonListener(InviteFriendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] mobiles = activity.friendAdapter.getSelectedMobiles();
		if (mobiles.length == 0) {
			ToastUtil.show(activity.getString(R.string.select_friend));
			return;
		}
		InviteFriendConfirmActivity2.start(activity, mobiles, activity.groupName, activity.groupNumber);
	}
}
