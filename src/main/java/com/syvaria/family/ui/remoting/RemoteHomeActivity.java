/*
 * Shows the remote desk's items full screen in control mode while the remote session is not idle.
 * onCreate closes the screen at once when BizManager reports IDLE. Otherwise it sets up the window
 * and wraps the decor view in HomeViews. It then registers a business watcher and a time broadcast
 * receiver, and binds the desk items. onDestroy removes the watcher and the receiver again. Back
 * opens an exit dialog whose buttons depend on whether there are unsaved changes, and onRestart
 * re-reads the desk.
 */
package com.syvaria.family.ui.remoting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.model.BizState;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.binding.DeskMode;
import com.syvaria.family.ui.binding.DeskRunMode;
import com.syvaria.family.ui.views.HomeViews;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AlertDialogBuilder;
import com.syvaria.family.ui.widget.PausableWidget;

import java.util.List;

/**
 * 远程桌面主页
 */
public class RemoteHomeActivity extends BaseActivity3 {
    private static final Logger logger = Logger.getLogger("RemotingHomeActivity");

    /**
     * Null until onCreate gets past the idle check; refreshDesk relies on that null to skip work.
     */
    HomeViews homeView = null;
    /**
     * When non-null, it is resumed and paused in step with this activity.
     */
    private PausableWidget pausableWidget = null;

    private BroadcastReceiver timeReceiver;
    private IRemoteChildBizWatcher bizWatcher;

    /**
     * The receiver and watcher are created once here, so the same instances are registered in
     * onCreate and removed in onDestroy.
     */
    public RemoteHomeActivity() {
        timeReceiver = new TimeTickReceiver(this);
        bizWatcher= new HomeBizWatcher(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizState state = BizManager.getInstance().getState();
        // IDLE means no remote session, so the screen closes before any window setup, watcher or
        // receiver registration.
        if (BizState.IDLE == state) {
            finish();
            return;
        }

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(R.layout.act_remote_home);
        logger.debug("onCreate...");

        // Built after setContentView so the desk views it looks up already exist.
        this.homeView = new HomeViews(getWindow().getDecorView());

        BizManager.getInstance().addWatcher(bizWatcher);

        registerTimeReceiver();

        initViews();
        bindData();
    }

    @Override
    public void onResume() {
        logger.debug("onResume...");

        if (this.pausableWidget != null) {
            this.pausableWidget.resume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        logger.debug("onPause...");

        if (this.pausableWidget != null) {
            this.pausableWidget.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterTimeReceiver();
        BizManager.getInstance().removeWatcher(bizWatcher);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back shows the exit dialog and returns false without calling the base class. Every other
        // key goes to the base class and returns its result.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }
    private void showExitDialog() {
        // With unsaved changes, the message becomes the unsaved-changes text, then the comma
        // string, then the normal exit help text. The dialog then offers save-and-exit, exit and
        // cancel. Without unsaved changes, it offers only exit and cancel.
        boolean hasUnsaved = BizManager.getInstance().hasUnsavedChanges();
        String message = UiUtils.getString(R.string.alert_exit_remote_help2);
        if (hasUnsaved) {
            message = UiUtils.getString(R.string.alert_unsaved_modification) + UiUtils.getString(R.string.comma) + message;
        }

        AlertDialogBuilder dlg = new AlertDialogBuilder(RemoteHomeActivity.this).
                setTitle(UiUtils.getString(R.string.exit_remote_help)).
                setMessage(message);

        if (hasUnsaved) {
            dlg.addButton(UiUtils.getString(R.string.save_and_exit), new SaveAndExitListener(this));
            dlg.addButton(UiUtils.getString(R.string.exit), new DiscardAndExitListener(this)
            ).addButton(UiUtils.getString(R.string.cancel), new UnsavedCancelListener(this));
        } else {
            dlg.setPositiveButton(UiUtils.getString(R.string.exit), new ExitConfirmListener(this)
            ).setNegativeButton(UiUtils.getString(R.string.cancel), new ExitCancelListener(this)
            );
        }

        dlg.build().show();
    }

    @Override
    public void onRestart() {
        // Desk items are read again from BizManager each time the activity comes back from being
        // stopped.
        rebindData();
        super.onRestart();
    }

    private void initViews() {

    }

    private void bindData() {
        // The desk is reset on every bind: Normal mode, Control run mode, a new listener, the
        // current items and page 0. The layout's weight sum is then set to the desk's page size.
        List infos = BizManager.getInstance().getDesk().getItems();

        this.homeView.desk.setDeskMode(DeskMode.Normal);
        this.homeView.desk.setRunMode(DeskRunMode.Control);
        this.homeView.desk.setDeskViewListener(new DeskViewListener(this));
        this.homeView.desk.setDeskItemInfos(infos);
        this.homeView.desk.setCurrentPage(0);
        this.homeView.deskLayout.setWeightSum(this.homeView.desk.getPageSize());
    }

    /**
     * Re-runs bindData with a log line, so the desk returns to page 0.
     */
    final void rebindData() {
        logger.debug("rebindData");
        bindData();
    }

    final void refreshDesk() {
        // homeView is null when onCreate finished early, so the refresh is skipped then.
        if (homeView != null) {
            homeView.desk.refresh();
        }
    }

    //region registerTimeReceiver
    private void registerTimeReceiver(){
        try {
            // Listens for the per-minute tick and for time changes. Any Exception or Error from
            // registration is swallowed, and the screen then runs without these broadcasts.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(timeReceiver, filter);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    private void unregisterTimeReceiver(){
        try {
            // Failures are swallowed here too, for example the IllegalArgumentException Android
            // throws when the receiver was never registered because onCreate returned early.
            unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }
    //endregion

    public static void start(Context activityContext) {
        Intent intent = new Intent(activityContext, RemoteHomeActivity.class);
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP reuses an existing
        // instance and removes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityContext.startActivity(intent);
    }
}
