package com.syvaria.family.test;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

final class CopyLogClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    CopyLogClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        TextView info = (TextView) activity.findViewById(R.id.text_login_info);
        clipboard.setPrimaryClip(ClipData.newPlainText("log", info.getText()));
    }
}
