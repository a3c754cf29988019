package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.helper.ToastUtil;

final class SendClickListener implements OnClickListener {
	private final RemoteSmsConversationActivity activity;

	SendClickListener(RemoteSmsConversationActivity activity) {
		this.activity = activity;
	}

	/** The message goes out from the relative's phone. */
	@Override
	public void onClick(View v) {
		String body = activity.viewHolder.inputText.getText().toString();
		if (body.trim().length() == 0) {
			return;
		}
		BizManager.getInstance().getSmsManager().send(activity.phoneNumber, body, null);
		activity.viewHolder.inputText.setText("");
		ToastUtil.show(activity.getString(R.string.sending));
	}
}
