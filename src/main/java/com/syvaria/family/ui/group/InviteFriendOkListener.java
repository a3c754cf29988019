package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

/** The ticked friends are confirmed before the invites go out. */
final class InviteFriendOkListener implements OnClickListener {
	private final InviteFriendActivity activity;

	InviteFriendOkListener(InviteFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] mobiles = activity.adapter.getSelectedMobiles();
		if (mobiles.length == 0) {
			ToastUtil.show(activity.getString(R.string.select_friend));
			return;
		}
		InviteFriendConfirmActivity.start(activity, mobiles, activity.groupName, activity.groupNumber);
	}
}
