package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the text to every recipient, and to a number typed after them.
 */
final class CreateSmsSendClickListener implements View.OnClickListener {
    private final CreateSmsActivity activity;

    CreateSmsSendClickListener(CreateSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String body = activity.binding.contentInput.getText().toString();
        List<String> numbers = new ArrayList<String>(activity.selectionListener.selected.keySet());
        String pending = activity.binding.recipientInput.getPendingText();
        if (pending != null && pending.trim().matches("[+\\d]+") && !numbers.contains(pending.trim())) {
            numbers.add(pending.trim());
        }
        if (numbers.isEmpty()) {
            ToastUtil.show(activity.getString(R.string.please_select_recipient));
            return;
        }
        for (String number : numbers) {
            XmsBiz.getInstance().sendSms(PhoneNumber.parse(number), body);
        }
        activity.finish();
    }
}
