package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.AutoFlexLayout;

public class ContactInfoViews {
    public final AutoFlexLayout layoutView;
    public final TextView titleView;
    public final ImageView avatarView;
    public final View addImageView;
    public final View removeImageView;
    public final TextView nameView;
    public final TextView phoneView;

    public ContactInfoViews(View root) {
        layoutView = (AutoFlexLayout) root.findViewById(R.id.layout_edit_contact);
        titleView = (TextView) root.findViewById(R.id.tv_edit_contact_title);
        avatarView = (ImageView) root.findViewById(R.id.image_edit_contact_avatar);
        addImageView = root.findViewById(R.id.btn_edit_contact_add_image);
        removeImageView = root.findViewById(R.id.btn_edit_contact_remove_image);
        nameView = (TextView) root.findViewById(R.id.tv_edit_contact_name);
        phoneView = (TextView) root.findViewById(R.id.tv_edit_contact_phone);
    }
}
