/*
 * A second mode-selection screen whose title-bar back button acts like the system back key.
 * Choosing a mode saves it through AppConfigManager and finishes the other tracked Activities. It
 * then starts SpringboardLaunchActivity in a new task and finishes this screen last.
 */
package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.HomeViews2;
import com.syvaria.family.ui.springboard.SpringboardLaunchActivity;
import com.syvaria.family.ui.util.UiUtils;

public class AppRunModeSelActivity2 extends BaseActivity {

    private HomeViews2 views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_run_mode_sel2);
        initViews();
    }

    private void initViews() {
        views = new HomeViews2(getWindow().getDecorView());
        // INVISIBLE rather than GONE keeps the right button's space, so the title stays where the
        // layout places it.
        views.titleBar.rightButton.setVisibility(View.INVISIBLE);
        UiUtils.setText(views.titleBar.titleText, R.string.select_app_mode);

        views.titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        views.bigDesktopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switchMode(AppMode.BIG_DESKTOP_MODE);
            }
        });
        views.familyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switchMode(AppMode.FAMILY_MODE);
            }
        });
    }

    private void switchMode(final AppMode newMode) {
        AppConfigManager.getInstance().setAppMode(newMode);
        MyApplication.getInstance().finishActivitiesExcept(this);
        // The application context is used with FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // an Activity is started from a non-Activity context.
        Intent intent = new Intent(MyApplication
                .getInstance(), SpringboardLaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);

        // This screen finishes itself explicitly because finishActivitiesExcept spared it.
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppRunModeSelActivity2.class);
        context.startActivity(intent);
    }

}
