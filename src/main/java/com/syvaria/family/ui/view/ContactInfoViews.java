package com.syvaria.family.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.AutoFlexLayout;

/**
 * The views of the editor of a relative's contact.
 */
public class ContactInfoViews {
    public final AutoFlexLayout contentLayout;
    public final TextView titleText;
    public final ImageView faceImage;
    public final TextView nameText;
    public final TextView numberText;
    public final View actionButton;
    public final View deleteButton;

    public ContactInfoViews(View root) {
        contentLayout = (AutoFlexLayout) root.findViewById(R.id.layout_edit_contact);
        titleText = (TextView) root.findViewById(R.id.tv_edit_contact_title);
        faceImage = (ImageView) root.findViewById(R.id.image_edit_contact_avatar);
        nameText = (TextView) root.findViewById(R.id.tv_edit_contact_name);
        numberText = (TextView) root.findViewById(R.id.tv_edit_contact_phone);
        actionButton = root.findViewById(R.id.btn_edit_contact_action);
        deleteButton = root.findViewById(R.id.btn_edit_contact_delete);
    }
}
