/*
 * Shows a screen whose button asks the user to confirm leaving the launcher. On confirmation it
 * turns off run mode, reports an exit event, leaves launcher mode, closes the tracked activities,
 * opens the home screen and kills the process.
 */
package com.syvaria.home.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.family.R;
import com.syvaria.home.foundation.ActManager;
import com.syvaria.home.foundation.SpringboardManager;
import com.syvaria.home.launcher.services.LauncherService;
import com.syvaria.library.statistics.EventReporter;

public class ExitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_exit);
        findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLauncher();
            }
        });
    }

    private void exitLauncher() {
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
        builder.setContent(getString(R.string.settings_exit_app_hint));
        builder.setButtonOK(getString(R.string.alert_btn_ok_text), new SyvariaAlertDialog.IDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                SpringboardManager.setRunMode(ExitActivity.this, false);
                ExitActivity.this.finish();

                // The exit event is written before the process is killed below.
                EventReporter.getInstance().writeEvent("client_app_exit",null,null);

                LauncherService.exitLauncherMode(ExitActivity.this);

                ActManager.getInstance().exit();

                // The home intent is sent before System.exit, because no code after System.exit(0)
                // runs; it asks the system to show a home screen once this process is gone.
                startLauncher();
                System.exit(0);
            }
        });
        // Cancel has no listener, so choosing it runs none of the exit steps.
        builder.setButtonCancel(getString(R.string.alert_btn_cancel_text), null);
        builder.create().show();

    }

    private void startLauncher() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ExitActivity.this.startActivity(intent);
    }

}
