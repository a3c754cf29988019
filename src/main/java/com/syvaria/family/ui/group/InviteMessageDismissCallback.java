package com.syvaria.family.ui.group;

/** The invite dialog was cancelled: it stays for later and the screen closes. */
final class InviteMessageDismissCallback implements Runnable {
	private final InviteMessageActivity activity;

	InviteMessageDismissCallback(InviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissAndFinish(true);
	}
}
