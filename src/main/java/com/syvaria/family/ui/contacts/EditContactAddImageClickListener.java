package com.syvaria.family.ui.contacts;

import android.view.View;

final class EditContactAddImageClickListener implements View.OnClickListener {
    private final EditContactInfoActivity activity;

    EditContactAddImageClickListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }
}
