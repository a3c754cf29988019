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
import com.syvaria.family.ui.holder.SettingViews;
import com.syvaria.family.ui.widget.AlertDialogBuilder;
import com.syvaria.family.helper.PermissionHelper;
import com.syvaria.family.helper.ViewUtils;

/**
 * Settings screen. Every toggle row takes the same listener on its parent container and on the
 * switch itself, so a tap on the row or on the switch reaches one handler. State is read from
 * AppSettings and AppConfigManager and written back by the listeners and dialogs.
 */
public class SettingActivity extends BaseActivity {
    static final Logger LOG = Logger.getLogger("SettingActivity");
    SettingViews views;
    RadioButton selectedModeButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.miui_act_setting);

        // The holder looks views up under the decor view, so it must be built after
        // setContentView. Before that there is nothing to find.
        views = new SettingViews(getWindow().getDecorView());

        // Registered here and removed in onDestroy. Keep the two calls paired so the manager does
        // not keep a reference to a finished activity.
        AppConfigManager.getInstance().addWatcher(bizWatcher);

        bindClickListeners();

        // Runs after bindClickListeners, so setChecked(true) on the chosen radio also fires that
        // radio's OnCheckedChangeListener during creation.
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
     * Field initializers run at construction, before onCreate, so the watcher already exists when
     * onCreate registers it.
     */
    private ISettingBizWatcher bizWatcher = new CancelExitClickListener(this);

    /**
     * Wires taps for the whole screen. Each radio gets two separate listener objects wrapping the
     * same button: one for clicks on its parent row and one for checked changes on the radio
     * itself.
     */
    private void bindClickListeners() {
        ((ViewGroup) views.firstRadio.getParent()).setOnClickListener(new SettingItemListener(
                this, views.firstRadio));
        ((ViewGroup) views.secondRadio.getParent()).setOnClickListener(new SettingItemListener(
                this, views.secondRadio));
        ((ViewGroup) views.modeRadio2.getParent()).setOnClickListener(new SettingItemListener(
                this, views.modeRadio2));
        ((ViewGroup) views.modeRadio1.getParent()).setOnClickListener(new SettingItemListener(
                this, views.modeRadio1));
        ((ViewGroup) views.modeRadio0.getParent()).setOnClickListener(new SettingItemListener(
                this, views.modeRadio0));
        ViewUtils.setTouchFeedback((ViewGroup) views.firstRadio.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.secondRadio.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.modeRadio2.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.modeRadio1.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.modeRadio0.getParent(), null);
        views.firstRadio.setOnCheckedChangeListener(new SettingItemListener(this,
                views.firstRadio));
        views.secondRadio.setOnCheckedChangeListener(new SettingItemListener(this,
                views.secondRadio));
        views.modeRadio2.setOnCheckedChangeListener(new SettingItemListener(this,
                views.modeRadio2));
        views.modeRadio1.setOnCheckedChangeListener(new SettingItemListener(this,
                views.modeRadio1));
        views.modeRadio0.setOnCheckedChangeListener(new SettingItemListener(this,
                views.modeRadio0));
        ((ViewGroup) views.preventTrembleSwitch.getParent()).setOnClickListener(preventTrembleListener);
        ((ViewGroup) views.homeLockSwitch.getParent()).setOnClickListener(homeLockListener);
        ((ViewGroup) views.appLockSwitch.getParent()).setOnClickListener(appLockListener);
        ((ViewGroup) views.miuiOptionSwitch.getParent())
                .setOnClickListener(miuiOptionListener);
        ((ViewGroup) views.callModeOneSwitch.getParent()).setOnClickListener(callModeOneListener);
        ((ViewGroup) views.callModeTwoSwitch.getParent()).setOnClickListener(callModeTwoListener);
        ((ViewGroup) views.readIncomeCallSwitch.getParent()).setOnClickListener(readIncomeCallListener);
        ((ViewGroup) views.overlaySwitch.getParent()).setOnClickListener(overlayListener);
        ((ViewGroup) views.incomeWinItem.getParent()).setOnClickListener(incomeWinListener);
        ((ViewGroup) views.modeItem.getParent()).setOnClickListener(modeListener);
        ((ViewGroup) views.modeEnableSwitch.getParent()).setOnClickListener(modeEnableListener);
        ((ViewGroup) views.prohibitSwitch.getParent()).setOnClickListener(prohibitListener);
        ViewUtils.setTouchFeedback((ViewGroup) views.preventTrembleSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.homeLockSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.appLockSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.miuiOptionSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.callModeOneSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.callModeTwoSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.overlaySwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.readIncomeCallSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.incomeWinItem.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.modeItem.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.modeEnableSwitch.getParent(), null);
        ViewUtils.setTouchFeedback((ViewGroup) views.prohibitSwitch.getParent(), null);
        // set listener to the Widget, to handle Switch click event
        views.preventTrembleSwitch.setOnClickListener(preventTrembleListener);
        views.homeLockSwitch.setOnClickListener(homeLockListener);
        views.appLockSwitch.setOnClickListener(appLockListener);
        views.miuiOptionSwitch.setOnClickListener(miuiOptionListener);
        views.callModeOneSwitch.setOnClickListener(callModeOneListener);
        views.callModeTwoSwitch.setOnClickListener(callModeTwoListener);
        views.readIncomeCallSwitch.setOnClickListener(readIncomeCallListener);
        views.overlaySwitch.setOnClickListener(overlayListener);
        views.incomeWinItem.setOnClickListener(incomeWinListener);
        views.modeItem.setOnClickListener(modeListener);
        views.modeEnableSwitch.setOnClickListener(modeEnableListener);
        views.prohibitSwitch.setOnClickListener(prohibitListener);
    }

    /**
     * All listener fields are set at construction, before onCreate calls bindClickListeners. One
     * instance is shared by a row and its switch.
     */
    private View.OnClickListener preventTrembleListener = new ConfirmExitClickListener(
            this);

    private View.OnClickListener homeLockListener = new AppLockClickListener(
            this);

    private View.OnClickListener appLockListener = new TrembleClickListener(
            this);

    private View.OnClickListener miuiOptionListener = new ReadIncomeClickListener(
            this);
    private View.OnClickListener callModeOneListener = new CallFilterClickListener(
            this);
    private View.OnClickListener callModeTwoListener = new NotifyClickListener(
            this);
    private View.OnClickListener readIncomeCallListener = new LockScreenClickListener(
            this);
    private View.OnClickListener overlayListener = new OverlayClickListener(
            this);
    private View.OnClickListener incomeWinListener = new IncomeWinClickListener(
            this);
    private View.OnClickListener modeListener = new ModeClickListener(
            this);
    private View.OnClickListener modeEnableListener = new StealthClickListener(
            this);
    private View.OnClickListener prohibitListener = new ExtraClickListener(
            this);

    /**
     * Overwrites every switch from stored state, so it can be called again after any change. Call
     * mode 1 checks only callModeOneSwitch, and 2 checks only callModeTwoSwitch. Any other value,
     * such as the -1 written in onActivityResult, leaves both unchecked.
     */
    final void refreshSwitches() {
        views.preventTrembleSwitch.setChecked(AppSettings.getInstance().isPreventTremble());
        views.homeLockSwitch.setChecked(AppSettings.getInstance().isHomeLocked());
        views.appLockSwitch.setChecked(AppSettings.getInstance().isAppLocked());
        views.callModeOneSwitch.setChecked(AppSettings.getInstance().getCallMode() == 1);
        views.callModeTwoSwitch.setChecked(AppSettings.getInstance().getCallMode() == 2);
        views.readIncomeCallSwitch.setChecked(AppSettings.getInstance().isReadIncomeCall());
        views.overlaySwitch.setChecked(AppSettings.getInstance().isOverlayEnabled());
        views.miuiOptionSwitch.setChecked(AppSettings.getInstance().isMiuiOptionEnabled());

        // A null CallSettings counts as allowed. For example, with settings null and the stored
        // mode-enable state Enable, the switch shows on.
        CallSettings settings = AppConfigManager.getInstance().getCallSettings();
        boolean modeEnable = (settings == null || settings.modeEnableAllowed)
                && AppSettings.getInstance().getModeEnableState() == SwitchState.Enable;
        boolean prohibit = (settings == null || settings.prohibitAllowed)
                && AppSettings.getInstance().getProhibitState() == SwitchState.Enable;
        // When not allowed, the switch is forced off, the label gets the text_style_2 style and
        // the hint is shown, whatever the stored state is.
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
     * Mode 0 selects modeRadio0 and 1 selects modeRadio1. Any other value, including negatives,
     * falls to modeRadio2, so selectedModeButton is never null afterwards.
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
     * The app-mode rule runs first and the device-model rule second. On PRESET_MIUI rows 1 and 3
     * end up hidden even in the branch that shows them. Swapping the two blocks would let the mode
     * branch show those rows again.
     */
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

        if (BootState.getDeviceModel() == DeviceModel.PRESET_MIUI) {
            views.standardRow1.setVisibility(View.GONE);
            views.standardRow3.setVisibility(View.GONE);
        }

        // The optional row shows only when the build is not restricted and showOptionalRow is set.
        if (AppConfig.restrictedBuild || !AppConfig.showOptionalRow) {
            views.optionalRow.setVisibility(View.GONE);
        } else {
            views.optionalRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inverse of initModeSelection: modeRadio1 gives 1 and modeRadio0 gives 0. Any other button,
     * firstRadio and secondRadio included, gives 2.
     */
    private int modeIndexOf(RadioButton button) {
        return button == views.modeRadio1 ? 1 : (button == views.modeRadio0 ? 0 : 2);
    }

    // lets the item listeners outside this class read the mode index
    static int modeIndexFor(SettingActivity activity, RadioButton button) {
        return activity.modeIndexOf(button);
    }

    /**
     * The message follows the current state: while the home is locked it shows the unlock hint,
     * otherwise the lock hint. The change itself is made by the button listeners.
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
                new HomeLockOkListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new HomeLockCancelListener(this));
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
                new AppLockOkListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new AppLockCancelListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Unlike the lock dialogs, this message is the same whatever the current state.
     */
    final void showTrembleDialog() {
        String alertMsg = this.getString(R.string.alert_prevent_tremble_hint);
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(this.getString(R.string.prevent_tremble));
        dialogBuilder.setMessage(alertMsg);
        dialogBuilder.setPositiveButton(this.getString(R.string.ok),
                new TrembleOkListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new TrembleCancelListener(this));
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
                new ReadIncomeOkListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new ReadIncomeCancelListener(this));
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
                new IncomeWinOkListener(this));
        dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
                new OkClickListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Only request codes 101, 102 and 103 are handled here. Any other code goes to super and
     * returns at once, so super is not called twice.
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
        // Only a result code of exactly 1 turns the feature on. Activity.RESULT_OK (-1) and
        // RESULT_CANCELED (0) both fall into the default branch.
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
            // For any of the three request codes, a result other than 1 clears read-income and
            // sets call mode to -1, so both call mode switches read unchecked on the next refresh.
            AppConfigManager.getInstance().setReadIncomeCall(false);
            AppSettings.getInstance().setCallMode(-1);
            if (requestCode == 103) {
                ConfirmNavigator.show(this, RingtoneManager.TYPE_NOTIFICATION, AudioManager.STREAM_ALARM);
                views.readIncomeCallSwitch.setChecked(false);
            } else {
                views.callModeOneSwitch.setChecked(false);
            }
            // The overlay permission request follows every result other than 1.
            promptOverlayPermission();
            break;
        }
        // For the handled codes super still runs, after the local state has been updated.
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
     * Starts with a plain Intent and adds no FLAG_ACTIVITY_NEW_TASK, so the context passed in is
     * expected to be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
