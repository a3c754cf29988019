/*
 * Launcher activity that decides which screen to show and hosts it in its own window.
 * chooseTargetIntent checks, in this order, the version alert flag, the account state, the device
 * model and the app mode. showHomeContent launches the chosen activity through the base class and
 * takes that activity's decor view as its content. onCreate runs the welcome screen once, shows
 * the select-app hint once and, in FAMILY_MODE with an account, may open the network repair
 * screen; onNewIntent rebuilds the content. The options menu is only created in LELIAO_MODE.
 */
package com.syvaria.family.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.syvaria.family.AppConfig;
import com.syvaria.family.AppSettings;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.NetworkManager;
import com.syvaria.family.common.ActionType;
import com.syvaria.family.model.AccountState;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.test.TestMainActivity;
import com.syvaria.family.ui.base.BaseLauncherActivity;
import com.syvaria.family.ui.group2.GroupHomeActivity2;
import com.syvaria.family.ui.group2.GroupRegisterActivity2;
import com.syvaria.family.ui.launcher.AboutActivity;
import com.syvaria.family.ui.launcher.LeLiaoWelcomeActivity;
import com.syvaria.family.ui.launcher.RepairNetworkActivity;
import com.syvaria.family.ui.launcher.SettingActivity;
import com.syvaria.family.ui.launcher.SettingActivity2;
import com.syvaria.family.ui.launcher.SuggestActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AlertDialogBuilder;
import com.syvaria.family.util.BootState;

public class HomeGroupActivity extends BaseLauncherActivity {

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UiUtils is set to UNKNOWN here, while the branches below read the mode from
        // AppConfigManager.
        UiUtils.setAppMode(AppMode.UNKNOWN);

        if (AppSettings.getInstance().shouldShowWelcome()) {
            // The welcome is marked as shown before it starts, so it appears once; finish() then
            // closes this screen and home content is not built.
            AppSettings.getInstance().markWelcomeShown();
            LeLiaoWelcomeActivity.start(this);
            finish();
        } else {
            showHomeContent(getIntent());

            if (AppConfigManager.getInstance().isSelectAppHintPending()) {
                new AlertDialogBuilder(this)
                        .setMessage(
                                String.format(getString(R.string.select_app_hint),
                                        UiUtils.getString(R.string.child_mode),
                                        UiUtils.getString(R.string.set_top)))
                        .setTitle(R.string.alert)
                        .setPositiveButton(R.string.ok, new OkClickListener(this))
                        .create().show();
                // The pending flag is cleared right after the dialog is shown, so the hint appears
                // only once even if it is dismissed without pressing OK.
                AppConfigManager.getInstance().setSelectAppHintPending(false);
            }

            // The network check runs only in FAMILY_MODE and only when an account exists, so the
            // register screen is never covered by it.
            if (AppConfigManager.getInstance().getAppMode() == AppMode.FAMILY_MODE) {
                if (AccountBiz.getInstance().getAccountState() != AccountState.NO_ACCOUNT) {
                    checkRepairNetwork();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // A new intent is run through the same target choice, so its extras (for example
        // "extra_action") reach the hosted screen.
        showHomeContent(newIntent);
    }

    private void showHomeContent(Intent intent) {
        Intent targetIntent = chooseTargetIntent(intent);
        // The hosted activity's decor view becomes this activity's content, so what the user sees
        // is the target screen inside this window.
        Activity lastActivity = launchActivity(intent.getClass().getName(), targetIntent);
        setContentView(lastActivity.getWindow().getDecorView());
    }

    private Intent chooseTargetIntent(Intent intent) {
        Intent targetIntent;
        // A pending version alert takes priority over every account and mode check.
        boolean showAlert = AppConfigManager.getInstance().isVersionAlertNeeded();
        if (showAlert) {
            targetIntent = new Intent(this, VersionAlertActivity.class);
        } else {
            AppMode mode = AppConfigManager.getInstance().getAppMode();
            AccountState accountState = AccountBiz.getInstance().getAccountState();
            // With no account the device model is checked before the mode. Example: no alert,
            // NO_ACCOUNT, device not BOVO_FM01 and LELIAO_MODE leads to GroupRegisterActivity2.
            if (accountState == AccountState.NO_ACCOUNT) {
                if (BootState.getDeviceModel() == DeviceModel.BOVO_FM01) {
                    targetIntent = new Intent(this, GroupRegisterBoVoActivity.class);
                } else {
                    if (mode == AppMode.FAMILY_MODE) {
                        targetIntent = new Intent(this, GroupRegisterActivity.class);
                    } else {
                        targetIntent = new Intent(this, GroupRegisterActivity2.class);
                    }
                }
            } else {
                if (mode == AppMode.FAMILY_MODE) {
                    targetIntent = new Intent(this, GroupHomeActivity1.class);
                } else {
                    // The "extra_action" int is passed on unchanged, defaulting to
                    // ActionType.Unknown's ordinal when missing.
                    targetIntent = GroupHomeActivity2.createIntent(this, intent.getIntExtra("extra_action", ActionType.Unknown.ordinal()));
                }
            }
        }
        return targetIntent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = false;
        AppMode mode = AppConfigManager.getInstance().getAppMode();
        // Returning false in any other mode means no options menu is shown.
        if (mode == AppMode.LELIAO_MODE) {
            MenuInflater menuInflater = getMenuInflater();
            if (AppConfig.isBoVo) {
                menuInflater.inflate(R.menu.leliao_menu2, menu);
            } else {
                menuInflater.inflate(R.menu.leliao_menu, menu);
            }

            if (AppConfig.isTestMode) {
                // 1002 is the id of the extra test item; onOptionsItemSelected matches it to open
                // TestMainActivity.
                menu.add(0, 1002, 1002,
                        "test");
            }
            shown = true;
        }
        return shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppMode mode = AppConfigManager.getInstance().getAppMode();
        // The two branches differ only in the settings screen they open: SettingActivity in
        // FAMILY_MODE and SettingActivity2 in any other mode.
        if (mode == AppMode.FAMILY_MODE) {
            switch (item.getItemId()) {
                case 1002: {
                    startActivity(new Intent(this, TestMainActivity.class));
                    break;
                }
                case R.id.menu_aboutus: {
                    AboutActivity.start(this);
                    break;
                }
                case R.id.menu_suggest: {
                    UiUtils.startActivity(this, SuggestActivity.class);
                    break;
                }
                case R.id.menu_setting: {
                    SettingActivity.start(this);
                    break;
                }
                case R.id.menu_exit: {
                    showExitDialog();
                    break;
                }
            }
        } else {
            switch (item.getItemId()) {
                case 1002: {
                    startActivity(new Intent(this, TestMainActivity.class));
                    break;
                }
                case R.id.menu_aboutus: {
                    AboutActivity.start(this);
                    break;
                }
                case R.id.menu_suggest: {
                    UiUtils.startActivity(this, SuggestActivity.class);
                    break;
                }
                case R.id.menu_setting: {
                    SettingActivity2.start(this);
                    break;
                }
                case R.id.menu_exit: {
                    showExitDialog();
                    break;
                }
            }
        }
        return false;
    }

    private void showExitDialog() {
        new AlertDialogBuilder(this)
                .setTitle(getString(R.string.exit_title))
                .setMessage(getString(R.string.exit_hint))
                .setPositiveButton(getString(R.string.ok),
                        new ConfirmExitClickListener(this))
                .setNegativeButton(getString(R.string.cancel),
                        new CancelExitClickListener(this)).create().show();
    }

    private void checkRepairNetwork() {
        if (AppSettings.getInstance().shouldCheckNetwork()) {
            // canShowUI is true when the manager reports a connection, or when neither Wi-Fi nor
            // mobile is reported. Example: isConnected false, isWifi true gives false, so the
            // repair screen is skipped.
            boolean canShowUI = NetworkManager.getInstance().isConnected()
                    || (!NetworkManager.getInstance().isWifi() && !NetworkManager
                    .getInstance().isMobileConnected());
            if (canShowUI) {
                RepairNetworkActivity.start(this);
            }
        }
    }

    public static void start(boolean openSingleQun) {
        // Started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required by Android.
        Intent intent = new Intent(MyApplication.getInstance(),
                HomeGroupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The flag is stored as the "autoOpenSingleQun" boolean extra.
        intent.putExtra("autoOpenSingleQun", openSingleQun);
        MyApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
