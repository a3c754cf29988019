/*
 * Runs the desk in editing mode. It loads the desk items from SmsDraftManager into the home
 * layout, shows the edit toolbar panel, and opens edit dialogs for SMS, call and location entries.
 * A desk watcher on SmsDraftManager and a receiver for time broadcasts are set up in onCreate and
 * removed in onDestroy, so both last exactly as long as the Activity.
 */
package com.syvaria.family.ui.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.IMyDeskBizWatcher;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.binding.DeskMode;
import com.syvaria.family.ui.binding.DeskViews;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;

import java.util.List;

public class EditHomeActivity extends BaseActivity2 {

    private final static Logger log = Logger.getLogger("EditHomeActivity");
    DeskViews homeViews = null;

    /**
     * Created together with the field so the same instance is registered and later unregistered;
     * unregisterReceiver needs the identical object.
     */
    private BroadcastReceiver timeReceiver = new EditTimeReceiver(this);

    private IMyDeskBizWatcher deskWatcher = new EditDeskWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the desk lay out over the full screen, positioned within the
        // window decorations. They are set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

        super.setContentView(R.layout.miui_act_home);
        log.debug("onCreate...");

        // homeViews is still null at this point, which is why refreshDesk checks it before use.
        SmsDraftManager.getInstance().addWatcher(deskWatcher);

        homeViews = new DeskViews(getWindow().getDecorView());

        registerTimeReceiver();
        bindClicks();
        loadDeskItems();
        showBottomBar();

        // The toast depends on whether the freshly loaded desk has a selected item: the edit hint
        // if it does, the empty-desk hint if not.
        if (homeViews.deskView.getSelectedItem() != null) {
            ToastUtil.show(getString(R.string.edit_screen_hint));
        } else {
            ToastUtil.show(getString(R.string.edit_screen_empty_hint));
        }

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        SmsDraftManager.getInstance().removeWatcher(deskWatcher);

        unregisterTimeReceiver();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        log.debug("onStart...");
        super.onStart();
    }

    @Override
    public void onResume() {
        log.debug("onResume...");
        super.onResume();
    }

    @Override
    public void onStop() {
        log.debug("onStop...");
        super.onStop();
    }

    @Override
    public void onPause() {
        log.debug("onPause...");
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        log.debug("onWindowFocusChanged hasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    private void bindClicks() {
        homeViews.toolbar.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        homeViews.toolbar.smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new SmsEditDialog(EditHomeActivity.this, 0).show();
            }
        });
        homeViews.toolbar.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new CallEditDialog(EditHomeActivity.this, 0).show();
            }
        });
        homeViews.toolbar.locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new LocationEditDialog(EditHomeActivity.this, 0).show();
            }
        });

        ViewUtils.setTouchFeedback(homeViews.toolbar.doneButton, null);
    }

    private void loadDeskItems() {
        List<DeskItem> items = SmsDraftManager.getInstance().getDeskItems();
        // Mode and listener are set before the items are handed over, so setDeskItemInfos runs
        // with editing mode already in place. getPageSize is read only after the items are set,
        // and it gives the indicator's weight sum.
        homeViews.deskView.setDeskMode(DeskMode.Editing);
        homeViews.deskView.setDeskViewListener(new EditDeskViewListener(this));
        homeViews.deskView.setDeskItemInfos(items);

        homeViews.pageIndicator.setWeightSum(homeViews.deskView.getPageSize());
    }

    private void showBottomBar() {
        homeViews.toolbar.editPanel.setVisibility(View.VISIBLE);
    }

    final void refreshDesk() {
        if (homeViews != null) {
            homeViews.deskView.refresh();
        }
    }

    private void registerTimeReceiver() {
        try {
            IntentFilter f = new IntentFilter();
            f.addAction(Intent.ACTION_TIME_TICK);
            f.addAction(Intent.ACTION_TIME_CHANGED);
            // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in
            // code, which is why this receiver is registered at runtime. Any Exception or Error is
            // swallowed, so a failure only leaves the desk without time updates.
            this.registerReceiver(timeReceiver, f);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    private void unregisterTimeReceiver() {
        try {
            // Failures are swallowed so onDestroy still reaches super.onDestroy, even when
            // registration failed and the receiver is unknown.
            this.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditHomeActivity.class);
        context.startActivity(intent);
    }
}
