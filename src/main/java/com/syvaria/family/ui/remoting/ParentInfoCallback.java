package com.syvaria.family.ui.remoting;

import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;

final class ParentInfoCallback implements IBusinessCallback {
	private final RemoteParentInfoAct activity;

	ParentInfoCallback(RemoteParentInfoAct activity) {
		this.activity = activity;
	}

	/** Shows the relative's name and mobile as the server has them now. */
	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		ContactInfo info = QunBizManager.getInstance().getParentInfo(activity.parentUid);
		activity.viewHolder.loadingView.setVisibility(View.GONE);
		activity.viewHolder.infoView.setVisibility(View.VISIBLE);
		if (resultCode == BIZ_RESULT_SUCCESS && info != null) {
			activity.viewHolder.infoView.setText(activity.getString(R.string.parent_info, info.name, info.mobile));
		} else {
			activity.viewHolder.infoView.setText(R.string.apply_failed);
			activity.viewHolder.cancelButton.setVisibility(View.VISIBLE);
		}
	}
}
