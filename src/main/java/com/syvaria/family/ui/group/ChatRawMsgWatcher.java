package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.model.ChatMessage;

/**
 * Keeps the open chat read and shows the sending progress of its messages.
 */
final class ChatRawMsgWatcher implements IMyQunBizRawMsgWatcher {
	private final FamilyChatActivity activity;

	ChatRawMsgWatcher(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRawQunUnreadMsgAppeared(long groupId) {
	}

	@Override
	public void onRawQunNewestMsgIdChanged(long groupId) {
	}

	@Override
	public void onRawQunSendingMsgUpdated(ChatMessage msg) {
	}

	@Override
	public void onRawQunSendingMsgProgress(ChatMessage msg, int progress) {
		if (msg.groupId == activity.groupId) {
			activity.refreshList(false);
		}
	}
}
