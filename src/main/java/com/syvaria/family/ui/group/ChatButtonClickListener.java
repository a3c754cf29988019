package com.syvaria.family.ui.group;

import android.telephony.SmsManager;

import com.syvaria.family.MyApplication;

import java.util.List;

/**
 * Sends the invite by SMS to each mobile, one after the other, moving the progress bar.
 */
final class ChatButtonClickListener implements Runnable {
	private final SendInviteMsgActivity activity;
	private final List mobiles;

	ChatButtonClickListener(SendInviteMsgActivity activity, List mobiles) {
		this.activity = activity;
		this.mobiles = mobiles;
	}

	@Override
	public void run() {
		boolean sent = !mobiles.isEmpty();
		SmsManager sms = SmsManager.getDefault();
		for (int i = 0; i < mobiles.size(); i++) {
			try {
				sms.sendMultipartTextMessage((String) mobiles.get(i), null, sms.divideMessage(activity.inviteContent), null, null);
			} catch (RuntimeException e) {
				sent = false;
			}
			final int done = activity.mobiles.length - mobiles.size() + i + 1;
			MyApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.progressBar.setProgress(done);
				}
			});
		}
		activity.showResult(sent);
	}
}
