package com.syvaria.family.ui.contacts;

import android.text.InputType;
import android.view.View;

import com.syvaria.family.ui.edit.EditTextActivity;

final class EditContactNameClickListener implements View.OnClickListener {
    private final EditContactInfoActivity activity;

    EditContactNameClickListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditTextActivity.start(activity, activity.contactViews.nameView.getText().toString(),
                EditContactInfoActivity.TYPE_NAME, InputType.TYPE_CLASS_TEXT);
    }
}
