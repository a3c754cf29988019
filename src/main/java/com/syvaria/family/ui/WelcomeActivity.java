/*
 * Shows a welcome layout on the first launch and posts a WelcomeTimeout built with this activity
 * 3000 ms later. On any later launch it skips straight to the run mode selection screen and
 * finishes.
 */
package com.syvaria.family.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.AppSettings;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.launcher.AppRunModeSelActivity;

public class WelcomeActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context,
                WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettings appSettings = AppSettings.getInstance();

        if (appSettings.isWelcomeShown()) {
            goToNext();
        }
        else {
            setContentView(R.layout.act_welcome);
            MyApplication.mainHandler.postDelayed(new WelcomeTimeout(this), 3000L);

            // The flag is saved as soon as the layout is shown, so leaving before the timeout
            // still counts as shown.
            appSettings.setWelcomeShown(true);
        }
    }

    public void goToNext() {
        AppRunModeSelActivity.start(this);
        finish();
    }

}
