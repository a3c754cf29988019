package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;

public class ContactInfoBinding {
    public final ImageView avatarView;
    public final View defaultAvatarView;
    public final TextView nameView;
    public final TextView numberView;
    public final View callButton;
    public final View contactButton;
    public final Button screenButton;
    public final View deleteButton;
    public final View addButton;
    public final View editButton;

    public ContactInfoBinding(View root) {
        avatarView = (ImageView) root.findViewById(R.id.image_contact_avatar);
        defaultAvatarView = root.findViewById(R.id.image_contact_default_avatar);
        nameView = (TextView) root.findViewById(R.id.tv_contact_name);
        numberView = (TextView) root.findViewById(R.id.tv_contact_number);
        callButton = root.findViewById(R.id.btn_contact_call);
        contactButton = root.findViewById(R.id.btn_contact_sms);
        screenButton = (Button) root.findViewById(R.id.btn_contact_screen);
        deleteButton = root.findViewById(R.id.btn_contact_delete);
        addButton = root.findViewById(R.id.btn_contact_add);
        editButton = root.findViewById(R.id.btn_contact_edit);
    }
}
