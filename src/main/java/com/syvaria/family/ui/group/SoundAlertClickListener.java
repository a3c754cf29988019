package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.GroupNotifyMode;

/** Switches the group's new-message sound on or off. */
final class SoundAlertClickListener implements OnClickListener {
	private final GroupManageActivity activity;

	SoundAlertClickListener(GroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.soundAlertOn = !activity.soundAlertOn;
		AppConfigManager.getInstance().setGroupNotifyMode(activity.groupId,
				activity.soundAlertOn ? GroupNotifyMode.ALL : GroupNotifyMode.ONLY_SYS_NOTIFICAION);
		if (AppConfig.useNewLayout) {
			activity.soundAlertCheck.setChecked(activity.soundAlertOn);
		} else {
			activity.soundAlertImage.setBackgroundResource(activity.soundAlertOn ? R.drawable.choose_red : R.drawable.choose_grey);
		}
	}
}
