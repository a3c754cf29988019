package com.syvaria.family.test;

import android.view.View;
import android.widget.EditText;

import com.syvaria.family.util.ReflectUtil;

/**
 * Hands the command typed to the watchdog.
 */
final class ExecWdCmdClickListener implements View.OnClickListener {
    private final TestMainActivity activity;
    private final EditText input;

    ExecWdCmdClickListener(TestMainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        ReflectUtil.invoke(null, ReflectUtil.getMethod(TestMainActivity.watchDogClass, "execCmd",
                new Class[] { String.class }), input.getText().toString());
        activity.updateWatchDogButtons();
    }
}
