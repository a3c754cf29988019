package com.syvaria.family.ui.group;

/** The invite is done: the screen closes. */
final class JoinGroupMenuClickListener implements Runnable {
	private final SendInviteMsgActivity activity;
	private final boolean succeeded;

	JoinGroupMenuClickListener(SendInviteMsgActivity activity, boolean succeeded) {
		this.activity = activity;
		this.succeeded = succeeded;
	}

	@Override
	public void run() {
		activity.setResult(succeeded ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED);
		activity.finish();
	}
}
