package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Drops the edit: the stored info is shown again and the focus leaves the name.
 */
final class CancelClickListener implements OnClickListener {
	private final GroupManageActivity manage;
	private final MyInfoActivity myInfo;

	CancelClickListener(GroupManageActivity activity) {
		this.manage = activity;
		this.myInfo = null;
	}

	CancelClickListener(MyInfoActivity activity) {
		this.manage = null;
		this.myInfo = activity;
	}

	@Override
	public void onClick(View v) {
		if (manage != null) {
			manage.onCancelEdit();
			manage.refreshInfo();
			manage.focusLayout.requestFocus();
		} else {
			myInfo.fillUserInfo();
			myInfo.focusLayout.requestFocus();
		}
	}
}
