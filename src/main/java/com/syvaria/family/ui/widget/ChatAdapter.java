package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.widget.ListView;

import com.syvaria.family.biz_assist.ChatDataManager;
import com.syvaria.family.model.ChatMessage;

/**
 * The LeLiao chat's messages, shown as in the family chat.
 */
public class ChatAdapter extends FamilyChatAdapter {

	public ChatAdapter(Activity activity, long groupId, ChatDataManager model, ListView listView) {
		super(activity, groupId, model, listView);
	}

	public void updateMessage(ChatMessage msg, int position) {
		updateItem(msg, position);
	}
}
