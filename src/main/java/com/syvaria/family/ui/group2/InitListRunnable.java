package com.syvaria.family.ui.group2;


final class InitListRunnable implements Runnable {
	private final FamilyChatActivity2 activity;

	InitListRunnable(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshList(true);
	}
}
