package com.syvaria.family.ui.edit;

import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class OkClickListener implements View.OnClickListener {
    private final EditTextActivity activity;

    OkClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.inputView.getText().toString();
        if (text.length() > activity.maxLength) {
            ToastUtil.show(activity.getString(R.string.text_too_long, activity.maxLength));
            return;
        }
        activity.returnResult(text);
    }
}
