package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

/** Checks for a new version and opens its download when there is one. */
final class GroupManageMenuClickListener implements OnClickListener {
	private final VersionAlertActivity activity;

	GroupManageMenuClickListener(VersionAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppConfigManager.getInstance().checkNewVersion(new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				if (resultCode == BIZ_RESULT_SUCCESS && Boolean.TRUE.equals(result)) {
					activity.openUrl(AppConfigManager.getInstance().getCloudUrl());
				} else {
					ToastUtil.show(activity.getString(R.string.no_new_version));
				}
			}
		});
	}
}
