package com.syvaria.family.ui.launcher;

import android.content.Intent;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

/**
 * Hands the suggestion to an app that sends it.
 */
final class DeskViewListener implements View.OnClickListener {
    private final SuggestActivity activity;

    DeskViewListener(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.suggestInput.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtil.show(activity.getString(R.string.please_input_suggest));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.suggest));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.suggest)));
        activity.finish();
    }
}
