package com.syvaria.family.ui.group;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

final class ImageUploadCallback implements IBusinessCallback {
	private final MyInfoActivity activity;

	ImageUploadCallback(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode != BIZ_RESULT_SUCCESS) {
			ToastUtil.show(activity.getString(R.string.set_contact_face_failed));
		}
		activity.fillUserInfo();
	}
}
