package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;

public class SmsConversationView {
	public final TextView title;
	public final View leftButton;
	public final View rightButton;
	public final ListView messageList;
	public final EditText inputText;
	public final View sendButton;

	public SmsConversationView(View root) {
		title = (TextView) root.findViewById(R.id.title_text);
		leftButton = root.findViewById(R.id.title_back);
		rightButton = root.findViewById(R.id.title_right);
		messageList = (ListView) root.findViewById(R.id.list_sms_conversation);
		inputText = (EditText) root.findViewById(R.id.edit_sms_input);
		sendButton = root.findViewById(R.id.btn_sms_send);
	}
}
