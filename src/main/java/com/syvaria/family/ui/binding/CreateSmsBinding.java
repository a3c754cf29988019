package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.SelectContactEditView;

public class CreateSmsBinding {
    public final SelectContactEditView recipientInput;
    public final ListView recipientList;
    public final ListView contactList;
    public final EditText contentInput;
    public final View sendButton;

    public CreateSmsBinding(View root) {
        recipientInput = (SelectContactEditView) root.findViewById(R.id.edit_sms_recipients);
        recipientList = (ListView) root.findViewById(R.id.list_sms_recipients);
        contactList = (ListView) root.findViewById(R.id.list_sms_contacts);
        contentInput = (EditText) root.findViewById(R.id.edit_sms_content);
        sendButton = root.findViewById(R.id.btn_sms_create_send);
    }
}
