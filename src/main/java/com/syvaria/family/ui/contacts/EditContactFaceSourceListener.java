package com.syvaria.family.ui.contacts;

import android.content.DialogInterface;

final class EditContactFaceSourceListener implements DialogInterface.OnClickListener {
    private final EditContactInfoActivity activity;

    EditContactFaceSourceListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.takePhoto();
        } else {
            activity.pickImage();
        }
    }
}
