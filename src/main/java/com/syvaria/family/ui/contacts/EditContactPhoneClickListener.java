package com.syvaria.family.ui.contacts;

import android.text.InputType;
import android.view.View;

import com.syvaria.family.ui.edit.EditTextActivity;

final class EditContactPhoneClickListener implements View.OnClickListener {
    private final EditContactInfoActivity activity;

    EditContactPhoneClickListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditTextActivity.start(activity, activity.contactViews.phoneView.getText().toString(),
                EditContactInfoActivity.TYPE_NAME + 1, InputType.TYPE_CLASS_PHONE);
    }
}
