package com.syvaria.family.ui.group;

final class ChatListInitTask implements Runnable {
	private final FamilyChatActivity activity;

	ChatListInitTask(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshList(true);
	}
}
