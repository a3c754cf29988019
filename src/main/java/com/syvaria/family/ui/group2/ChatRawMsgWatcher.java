package com.syvaria.family.ui.group2;

import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.model.ChatMessage;

final class ChatRawMsgWatcher implements IMyQunBizRawMsgWatcher {
	private final FamilyChatActivity2 activity;

	ChatRawMsgWatcher(FamilyChatActivity2 activity) {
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

	/** Shows the sending progress of this chat's messages. */
	@Override
	public void onRawQunSendingMsgProgress(ChatMessage msg, int progress) {
		if (msg.groupId == activity.groupId) {
			activity.refreshList(false);
		}
	}
}
