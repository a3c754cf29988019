package com.syvaria.family.ui.group;

/** Runs the invite's first step off the main thread. */
final class TimeTickReceiver implements Runnable {
	private final SendInviteMsgActivity activity;

	TimeTickReceiver(SendInviteMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkRegistration();
	}
}
