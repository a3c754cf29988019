package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;

public class SmsConversationView {
    public final TextView titleView;
    public final View callButton;
    public final View contactButton;
    public final ListView messageListView;
    public final EditText inputView;
    public final View sendButton;

    public SmsConversationView(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_sms_conversation_title);
        callButton = root.findViewById(R.id.btn_sms_conversation_call);
        contactButton = root.findViewById(R.id.btn_sms_conversation_contact);
        messageListView = (ListView) root.findViewById(R.id.list_sms_messages);
        inputView = (EditText) root.findViewById(R.id.edit_sms_input);
        sendButton = root.findViewById(R.id.btn_sms_send);
    }
}
