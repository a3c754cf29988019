package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.data.GroupType;

import java.util.Arrays;

final class RightClickListener implements OnClickListener {
	private final RemoteSmsConversationActivity activity;

	RightClickListener(RemoteSmsConversationActivity activity) {
		this.activity = activity;
	}

	/** Fetches the relative's messages again. */
	@Override
	public void onClick(View v) {
		BizManager.getInstance().requestGroups(Arrays.asList(GroupType.SMS_RECORDS), null);
	}
}
