package com.syvaria.family.ui.group;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.model.PhoneNumber;

import java.util.List;

/**
 * Sends the invite by SMS to each mobile, one after the other, moving the progress bar; each is
 * kept in the sent box.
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
		for (int i = 0; i < mobiles.size(); i++) {
			try {
				XmsBiz.getInstance().sendSms(PhoneNumber.parse((String) mobiles.get(i)), activity.inviteContent);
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
