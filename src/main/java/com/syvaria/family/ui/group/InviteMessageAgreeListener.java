package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.data.QunEvent;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.notify.QunNotifier;

/** Accepts the invite: the account joins the group and its chat opens. */
final class InviteMessageAgreeListener implements DialogInterface.OnClickListener {
	private final InviteMessageActivity activity;
	private final String groupText;

	InviteMessageAgreeListener(InviteMessageActivity activity, String groupText) {
		this.activity = activity;
		this.groupText = groupText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		answer(activity, true, groupText);
	}

	static void answer(final InviteMessageActivity activity, final boolean accept, final String groupText) {
		final long groupId = activity.group.qunNumber;
		QunEvent event = QunBizManager.getInstance().getEvent(activity.group.eventId);
		if (event == null) {
			activity.dismissAndFinish(true);
			return;
		}
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
		activity.progressDialog.show();
		QunBizManager.getInstance().answerEvent(event, accept, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				QunNotifier.getInstance().updateInvite(groupId, false);
				activity.dismissAndFinish(true);
				if (resultCode != BIZ_RESULT_SUCCESS) {
					ToastUtil.show(activity.getString(R.string.save_failed));
				} else if (accept) {
					ToastUtil.show(groupText);
					FamilyChatActivity.start(activity, groupId);
				}
			}
		});
	}
}
