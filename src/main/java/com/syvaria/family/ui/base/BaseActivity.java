package com.syvaria.family.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.MyApplication;

/**
 * Base of the family app's screens: each one is tracked by MyApplication from onCreate to
 * onDestroy, so that the app can finish them by class or all at once. Their light backgrounds
 * take the platform's light theme, so that the views it styles (list rows) read dark on them.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        doFinish();
    }

    protected void doFinish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        doStartActivity(intent);
    }

    protected void doStartActivity(Intent intent) {
        super.startActivity(intent);
        onStartActivity(this);
    }

    /**
     * Called after an activity was started from the given one: the screens change without a
     * slide.
     */
    public static void onStartActivity(Activity from) {
        if (from != null) {
            from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
