/*
 * Lets the user pick between the big-desktop and family run modes. Each choice button calls
 * switchMode. switchMode saves the mode in AppConfigManager, finishes every other tracked
 * Activity, and posts the start of the next screen to the main handler. A flag keeps a second tap
 * from switching again.
 */
package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.LauncherViews;
import com.syvaria.family.ui.springboard.SpringboardLaunchActivity;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ViewUtils;

public class AppRunModeSelActivity extends BaseActivity {

    static Logger log = Logger.getLogger("AppRunModeSelActivity");

    private LauncherViews views;

    private boolean modeSwitching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout chosen here must match the branch in switchMode: layout 3 leads to the
        // springboard screen, and the other layout leads to MainActivityManager.
        if (AppConfig.USE_MODE_SEL_LAYOUT_3) {
            super.setContentView(R.layout.act_app_run_mode_sel_3);
        } else {
            super.setContentView(R.layout.act_app_run_mode_sel);
        }

        initViews();
    }

    private void initViews() {
        views = new LauncherViews(getWindow().getDecorView());
        views.titleBar.setTitle(R.string.select_app_mode);

        views.bigDesktopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switchMode(AppMode.BIG_DESKTOP_MODE);
            }
        });
        ViewUtils.setTouchFeedback(views.bigDesktopButton, null);
        views.familyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switchMode(AppMode.FAMILY_MODE);
            }
        });
        ViewUtils.setTouchFeedback(views.familyButton, null);
    }

    private void switchMode(final AppMode newMode) {
        // The flag is set on the first call and never cleared in this class. On one instance only
        // the first tap switches the mode; later taps return at once, even taps on the other
        // button.
        if (!modeSwitching) {
            modeSwitching = true;
        } else {
            return;
        }
        log.debug(String.format("switch to newMode: %s", newMode));
        AppConfigManager.getInstance().setAppMode(newMode);
        MyApplication.getInstance().finishActivitiesExcept(this);

        final Runnable r = new Runnable() {
            @Override
            public void run() {
            	if(AppConfig.USE_MODE_SEL_LAYOUT_3){
            		SpringboardLaunchActivity.start2(AppRunModeSelActivity.this);
            	}else
                    MainActivityManager.start(AppRunModeSelActivity.this);
            }
        };
        // Posting runs the start in a later main-thread message, after this click handler has
        // returned and the other Activities have been told to finish.
        MyApplication.mainHandler.post(r);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppRunModeSelActivity.class);
        context.startActivity(intent);
    }
}
