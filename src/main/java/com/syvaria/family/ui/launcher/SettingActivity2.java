package com.syvaria.family.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.syvaria.family.AppConfig;
import com.syvaria.family.AppSettings;
import com.syvaria.family.R;
import com.syvaria.family.SwitchState;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.ISettingBizWatcher;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.Logger;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.CallSettings;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.navigation.ConfirmNavigator;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.holder.Setting2Views;
import com.syvaria.family.ui.widget.AlertDialogBuilder;
import com.syvaria.family.helper.PermissionHelper;

/**
 * Settings screen with a header bar. Each toggle row's parent gets the click listener. Switch
 * state is read from AppSettings and AppConfigManager.
 */
public class SettingActivity2 extends BaseActivity {
    static final Logger LOG = Logger.getLogger("SettingActivity2");
    Setting2Views views;
    RadioButton selectedModeButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_setting2);

        // The holder looks views up under the decor view, so it must be built after
        // setContentView. initHeader needs the holder, so it comes next.
        views = new Setting2Views(getWindow().getDecorView());
        initHeader();
        // Paired with removeWatcher in onDestroy so the manager does not keep the finished
        // activity.
        AppConfigManager.getInstance().addWatcher(bizWatcher);

        bindClickListeners();

        // Listeners are bound first, so checking the selected radio here fires its
        // OnCheckedChangeListener during creation.
        initModeSelection();
        refreshSwitches();
        updateVisibility();
    }

    @Override
    protected void onDestroy() {
        AppConfigManager.getInstance().removeWatcher(bizWatcher);
        super.onDestroy();
    }

    /**
     * Created at construction, before onCreate registers it.
     */
    private ISettingBizWatcher bizWatcher = new SettingBizWatcher(this);

    private void initHeader() {
        // INVISIBLE rather than GONE, so the button still takes its space and the title keeps its
        // position.
        views.header.rightButton.setVisibility(View.INVISIBLE);
        UiUtils.setText(views.header.titleText, R.string.settting);
    }

    /**
     * Only the parent rows of the toggles get click listeners, not the switches. Each radio gets
     * one listener object for its row and another for its checked changes.
     */
    private void bindClickListeners() {
        views.header.backButton.setOnClickListener(new BackClickListener(this));

        ((ViewGroup) views.firstRadio.getParent()).setOnClickListener(new HomeDeleteClickListener(this,views.firstRadio));
        ((ViewGroup) views.secondRadio.getParent()).setOnClickListener(new HomeDeleteClickListener(this,views.secondRadio));
        ((ViewGroup) views.modeRadio2.getParent()).setOnClickListener(new HomeDeleteClickListener(this,views.modeRadio2));
        ((ViewGroup) views.modeRadio1.getParent()).setOnClickListener(new HomeDeleteClickListener(this,views.modeRadio1));
        ((ViewGroup) views.modeRadio0.getParent()).setOnClickListener(new HomeDeleteClickListener(this,views.modeRadio0));
        views.firstRadio.setOnCheckedChangeListener(new HomeDeleteClickListener(this,views.firstRadio));
        views.secondRadio.setOnCheckedChangeListener(new HomeDeleteClickListener(this,views.secondRadio));
        views.modeRadio2.setOnCheckedChangeListener(new HomeDeleteClickListener(this,views.modeRadio2));
        views.modeRadio1.setOnCheckedChangeListener(new HomeDeleteClickListener(this,views.modeRadio1));
        views.modeRadio0.setOnCheckedChangeListener(new HomeDeleteClickListener(this,views.modeRadio0));
        ((ViewGroup) views.preventTrembleSwitch.getParent()).setOnClickListener(preventTrembleListener);
        ((ViewGroup) views.homeLockSwitch.getParent()).setOnClickListener(homeLockListener);
        ((ViewGroup) views.appLockSwitch.getParent()).setOnClickListener(appLockListener);
        ((ViewGroup) views.callModeOneSwitch.getParent()).setOnClickListener(callModeOneListener);
        ((ViewGroup) views.callModeTwoSwitch.getParent()).setOnClickListener(callModeTwoListener);
        ((ViewGroup) views.readIncomeCallSwitch.getParent()).setOnClickListener(readIncomeCallListener);
        ((ViewGroup) views.overlaySwitch.getParent()).setOnClickListener(overlayListener);
        ((ViewGroup) views.incomeWinItem.getParent()).setOnClickListener(incomeWinListener);
        ((ViewGroup) views.modeItem.getParent()).setOnClickListener(modeListener);
        ((ViewGroup) views.modeEnableSwitch.getParent()).setOnClickListener(modeEnableListener);
        ((ViewGroup) views.prohibitSwitch.getParent()).setOnClickListener(prohibitListener);
    }

    /**
     * Listener fields are set at construction, so they exist before bindClickListeners runs.
     */
    private View.OnClickListener preventTrembleListener = new HomeLockTapListener(
            this);

    private View.OnClickListener homeLockListener = new AppLockTapListener(
            this);

    private View.OnClickListener appLockListener = new TrembleTapListener(
            this);

    private View.OnClickListener callModeOneListener = new FaceLoadCallback(
            this);
    private View.OnClickListener callModeTwoListener = new NameClickListener(
            this);
    private View.OnClickListener readIncomeCallListener = new NumberClickListener(
            this);
    private View.OnClickListener overlayListener = new FaceClickListener(
            this);
    private View.OnClickListener incomeWinListener = new OverlayTapListener(
            this);
    private View.OnClickListener modeListener = new IncomeWinTapListener(
            this);
    private View.OnClickListener modeEnableListener = new ModeTapListener(
            this);
    private View.OnClickListener prohibitListener = new ActionClickListener(
            this);

    /**
     * Overwrites every switch from stored state. Call mode 1 checks only callModeOneSwitch and 2
     * only callModeTwoSwitch; any other value, such as -1, leaves both unchecked.
     */
    final void refreshSwitches() {
        views.preventTrembleSwitch.setChecked(AppSettings.getInstance().isPreventTremble());
        views.homeLockSwitch.setChecked(AppSettings.getInstance().isHomeLocked());
        views.appLockSwitch.setChecked(AppSettings.getInstance().isAppLocked());
        views.callModeOneSwitch.setChecked(AppSettings.getInstance().getCallMode() == 1);
        views.callModeTwoSwitch.setChecked(AppSettings.getInstance().getCallMode() == 2);
        views.readIncomeCallSwitch.setChecked(AppSettings.getInstance().isReadIncomeCall());
        views.overlaySwitch.setChecked(AppSettings.getInstance().isOverlayEnabled());

        // A null CallSettings counts as allowed. When a feature is not allowed, its switch is
        // forced off and the hint is shown, whatever is stored.
        CallSettings settings = AppConfigManager.getInstance().getCallSettings();
        boolean modeEnable = (settings == null || settings.modeEnableAllowed)
                && AppSettings.getInstance().getModeEnableState() == SwitchState.Enable;
        boolean prohibit = (settings == null || settings.prohibitAllowed)
                && AppSettings.getInstance().getProhibitState() == SwitchState.Enable;
        if (settings != null && !settings.modeEnableAllowed) {
            views.modeEnableSwitch.setChecked(false);
            views.modeEnableLabel.setTextAppearance(this, R.style.text_style_2);
            views.modeEnableHint.setVisibility(View.VISIBLE);
        } else {
            views.modeEnableSwitch.setChecked(modeEnable);
            views.modeEnableLabel.setTextAppearance(this, R.style.text_big_black);
            views.modeEnableHint.setVisibility(View.GONE);
        }

        if (settings != null && !settings.prohibitAllowed) {
            views.prohibitSwitch.setChecked(false);
            views.prohibitLabel.setTextAppearance(this, R.style.text_style_2);
            views.prohibitHint.setVisibility(View.VISIBLE);
        } else {
            views.prohibitSwitch.setChecked(prohibit);
            views.prohibitLabel.setTextAppearance(this, R.style.text_big_black);
            views.prohibitHint.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 0 selects modeRadio0 and 1 selects modeRadio1; any other value selects modeRadio2.
     * selectedModeButton is never null afterwards.
     */
    final void initModeSelection() {
        int mode = AppConfigManager.getInstance().getSelectedMode();
        if (mode == 0) {
            selectedModeButton = views.modeRadio0;
        } else if (mode == 1) {
            selectedModeButton = views.modeRadio1;
        } else {
            selectedModeButton = views.modeRadio2;
        }
        selectedModeButton.setChecked(true);
    }

    /**
     * modeRadio1 gives 1 and modeRadio0 gives 0. Any other button, firstRadio and secondRadio
     * included, gives 2.
     */
    private int modeIndexOf(RadioButton button) {
        return button == views.modeRadio1 ? 1 : (button == views.modeRadio0 ? 0 : 2);
    }

    // lets the item listeners outside this class read the mode index
    static int modeIndexFor(SettingActivity2 activity, RadioButton button) {
        return activity.modeIndexOf(button);
    }

    private void updateVisibility() {
        AppMode mode = AppConfigManager.getInstance().getAppMode();
        if (mode == AppMode.LELIAO_MODE) {
            views.standardRow1.setVisibility(View.GONE);
            views.standardRow2.setVisibility(View.GONE);
            views.standardRow3.setVisibility(View.GONE);
            views.standardRow4.setVisibility(View.GONE);
            views.standardRow5.setVisibility(View.GONE);
            views.standardRow6.setVisibility(View.GONE);
            views.standardRow7.setVisibility(View.GONE);
        } else {
            views.standardRow1.setVisibility(View.VISIBLE);
            views.standardRow2.setVisibility(View.VISIBLE);
            views.standardRow3.setVisibility(View.VISIBLE);
            views.standardRow4.setVisibility(View.VISIBLE);
            views.standardRow5.setVisibility(View.VISIBLE);
            views.standardRow6.setVisibility(View.VISIBLE);
        }

        // The optional row is hidden on restricted builds and on the BOVO_FM01 model, and shown
        // otherwise.
        if (AppConfig.restrictedBuild || BootState.getDeviceModel() == DeviceModel.BOVO_FM01) {
            views.optionalRow.setVisibility(View.GONE);
        } else {
            views.optionalRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The message follows the current lock state; the button listeners apply the change.
     */
    final void showHomeLockDialog() {
        String alertMsg = null;
        if (AppSettings.getInstance().isHomeLocked()) {
            alertMsg = this.getString(R.string.alert_unlock_home_hint);
        } else {
            alertMsg = this.getString(R.string.alert_lock_home_hint);
        }

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(this.getString(R.string.lock_home));
        dialogBuilder.setMessage(alertMsg);
        dialogBuilder.setPositiveButton(this.getString(R.string.ok),
                new HomeLockConfirmListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new HomeLockDismissListener(this));
        dialogBuilder.create().show();
    }

    final void showAppLockDialog() {
        String alertMsg = null;
        if (AppSettings.getInstance().isAppLocked()) {
            alertMsg = this.getString(R.string.alert_unlock_app_hint);
        } else {
            alertMsg = this.getString(R.string.alert_lock_app_hint);
        }

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(this.getString(R.string.lock_app));
        dialogBuilder.setMessage(alertMsg);
        dialogBuilder.setPositiveButton(this.getString(R.string.ok),
                new DeleteClickListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new ContactLayoutListener(this));
        dialogBuilder.create().show();
    }

    final void showReadIncomeCallDialog() {
        String alertMsg = null;
        if (AppSettings.getInstance().isReadIncomeCall()) {
            alertMsg = this.getString(R.string.close_read_income_call_hint);
        } else {
            alertMsg = this.getString(R.string.read_income_call_hint);
        }

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(this.getString(R.string.read_income_call));
        dialogBuilder.setMessage(alertMsg);
        dialogBuilder.setPositiveButton(this.getString(R.string.ok),
                new ReadIncomeConfirmListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new HomeTopClickListener(this));
        dialogBuilder.create().show();
    }

    final void promptOverlayPermission() {
        PermissionHelper.requestPermission(this);
    }

    final void showIncomeWinDialog() {
        String alertMsg = this.getString(R.string.income_win_hint);
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(this.getString(R.string.income_win));
        dialogBuilder.setMessage(alertMsg);
        dialogBuilder.setPositiveButton(this.getString(R.string.ok),
                new HomeEditClickListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new HomeBottomClickListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Only request codes 101, 102 and 103 are handled; others go to super and return early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result_data) {
        LOG.debug("resultCode=" + resultCode);
        if (requestCode != 103
                && requestCode != 101
                && requestCode != 102) {
            super.onActivityResult(requestCode, resultCode, result_data);
            return;
        }
        // Only a result code of exactly 1 counts as success. Activity.RESULT_OK (-1) lands in
        // default.
        switch (resultCode) {
        case 1:
            if (requestCode == 103) {
                AppConfigManager.getInstance().setReadIncomeCall(true);
                views.readIncomeCallSwitch.setChecked(true);
            } else {
                views.callModeOneSwitch.setChecked(requestCode != 102);
                views.callModeTwoSwitch.setChecked(requestCode == 102);
                // Request 102 stores call mode 2 and 101 stores 1.
                AppSettings.getInstance().setCallMode(requestCode == 102 ? 2 : 1);
            }
            break;
        default:
            // For any of the three request codes, a failed result clears read-income and sets call
            // mode to -1, then asks for the overlay permission.
            AppConfigManager.getInstance().setReadIncomeCall(false);
            AppSettings.getInstance().setCallMode(-1);
            if (requestCode == 103) {
                ConfirmNavigator.show(this, RingtoneManager.TYPE_NOTIFICATION, AudioManager.STREAM_ALARM);
                views.readIncomeCallSwitch.setChecked(false);
            } else {
                views.callModeOneSwitch.setChecked(false);
            }
            promptOverlayPermission();
            break;
        }
        super.onActivityResult(requestCode, resultCode, result_data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity2.class));
    }
}
