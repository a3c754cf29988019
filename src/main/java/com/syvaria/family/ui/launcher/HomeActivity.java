/*
 * Hosts the family-mode home desk. onCreate switches the UI to family mode and registers watchers
 * on the SMS-draft, call, XMS, contact and qun-indicator managers, plus three broadcast receivers.
 * It then builds the desk from SmsDraftManager's items, and onDestroy removes each of these
 * registrations again. onResume refreshes the desk, and onRestart or onNewIntent reload it fully
 * when needRebind is set. initSosItems seeds the desk once with default entries, driven by pending
 * flags in AppSettings.
 */
package com.syvaria.family.ui.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.syvaria.family.AppConfig;
import com.syvaria.family.AppSettings;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.CallBizManager;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.ICallBizWatcher;
import com.syvaria.family.biz.IContactBizWatcher;
import com.syvaria.family.biz.IMyDeskBizWatcher;
import com.syvaria.family.biz.IXmsBizRawWatcher;
import com.syvaria.family.biz.IXmsBizWatcher;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.model.ItemInfo;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.binding.DeskMode;
import com.syvaria.family.ui.binding.DeskViews;
import com.syvaria.family.ui.util.PermissionUtils;
import com.syvaria.family.ui.util.TextStyleUtil;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AlertDialogBuilder;
import com.syvaria.family.test.TestMainActivity;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.NotificationText;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity2 {

    final static Logger log = Logger.getLogger("HomeActivity");
    /**
     * Assigned in onCreate only after the watchers and receivers are registered, so it is null for
     * any call made before that point.
     */
    DeskViews homeViews = null;
    /**
     * When true, the next onRestart or onNewIntent reloads the whole desk and clears the flag, so
     * one request leads to one reload.
     */
    boolean needRebind = false;
    /**
     * True from onStop until the next onStart; it is package-visible and is not read inside this
     * class.
     */
    boolean stopped = false;

    /**
     * Watchers and receivers are created once with the Activity, so onDestroy can remove the same
     * instances.
     */
    private IMyDeskBizWatcher deskWatcher = new HomeDeskWatcher(this);
    private IQunIndicatorsWatcher qunWatcher = new HomeQunWatcher(this);
    private ICallBizWatcher callWatcher = new CallWatcher(this);
    private IContactBizWatcher contactWatcher = new ContactWatcher(this);
    private IXmsBizRawWatcher xmsRawWatcher = new XmsRawWatcher(this);
    private IXmsBizWatcher xmsWatcher = new MyQunWatcher(this);

    private BroadcastReceiver messageReceiver = new MessageReceiver(this);
    private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
    private BroadcastReceiver timeReceiver = new TimeReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.debug(String.format("onCreate... %s", getIntent().getAction()));
        // Set before super.onCreate and layout inflation, so family mode is already in effect
        // while the base class and the views are created.
        UiUtils.setAppMode(AppMode.FAMILY_MODE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.miui_act_home);

        SmsDraftManager.getInstance().addWatcher(deskWatcher);

        CallBizManager.getInstance().addWatcher(callWatcher);
        XmsBiz.getInstance().addRawWatcher(xmsRawWatcher);
        XmsBiz.getInstance().addWatcher(xmsWatcher);
        ContactManager.getInstance().addWatcher(contactWatcher);
        QunIndicatorCenter.getInstance().addWatcher(qunWatcher);

        // The MIUI receiver is registered only on the PRESET_MIUI device model.
        registerMiuiReceiver();
        registerUnlockReceiver();
        registerTimeReceiver();

        homeViews = new DeskViews(getWindow().getDecorView());

        initPlaceholder();
        loadDesk();

        AccountBiz.getInstance().setNoticeShown(false);

        // The hint is shown at most once, because the pending flag is cleared right after show
        // whether or not the user taps OK. Its text puts the big-desktop mode name and the
        // desktop-setting label into select_app_hint, and OK opens SettingActivity.
        if (AppConfigManager.getInstance().isSelectAppHintPending()) {
            new AlertDialogBuilder(HomeActivity.this).setMessage(String.format(getString(R.string.select_app_hint), UiUtils.getString(R.string.big_desktop_mode), UiUtils.getString(R.string.desktop_setting))).setTitle(R.string.alert).setPositiveButton(
                    R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            SettingActivity.start(HomeActivity.this);
                        }
                    }).create().show();
            AppConfigManager.getInstance().setSelectAppHintPending(false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        log.debug("onNewIntent...");
        // With a pending rebind the desk is reloaded, and loadDesk also selects page 0. Otherwise
        // only the page changes: if another page is showing, the desk moves back to page 0 and
        // snaps to it.
        if (needRebind) {
            rebindData();
            needRebind = false;
        } else {
            if (homeViews.deskView.getSelectedPageIndex() != 0) {
                homeViews.deskView.setSelectedPage(0);
                homeViews.deskView.snapToSelectedPage();
            }
        }
        AccountBiz.getInstance().setNoticeShown(false);
    }

    @Override
    public void onStart() {
        log.debug("onStart...");
        stopped = false;
        super.onStart();
    }

    @Override
    public void onResume() {
        log.debug("onResume...");
        // Runs on every resume: the desk is refreshed, and on PRESET_MIUI a message query
        // broadcast is sent.
        refreshDesk();
        queryMiuiMessages();
        super.onResume();
    }

    @Override
    public void onStop() {
        log.debug("onStop...");
        stopped = true;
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

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Every registration made in onCreate is undone here. Only the time receiver's removal
        // ignores failures; the unlock and MIUI removals call unregisterReceiver directly.
        SmsDraftManager.getInstance().removeWatcher(deskWatcher);
        CallBizManager.getInstance().removeWatcher(callWatcher);
        XmsBiz.getInstance().removeRawWatcher(xmsRawWatcher);
        XmsBiz.getInstance().removeWatcher(xmsWatcher);
        ContactManager.getInstance().removeWatcher(contactWatcher);
        QunIndicatorCenter.getInstance().removeWatcher(qunWatcher);
        unregisterTimeReceiver();
        unregisterMiuiReceiver();
        unregisterUnlockReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without reaching super.onKeyDown, so the base Activity's default back
        // handling is skipped for this key. Every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRestart() {
        log.debug("onRestart...");
        if (needRebind) {
            rebindData();
            needRebind = false;
        }
        super.onRestart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);

        // The test entry with id 1002 is added only in debug builds; onOptionsItemSelected handles
        // that id by opening TestMainActivity.
        if (AppConfig.DEBUG) {
            menu.add(0, 1002, 1002, "test");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1002:
            startActivity(new Intent(this, TestMainActivity.class));
            break;
        case R.id.menu_settings: {
             SettingActivity.start(this);
            break;
        }
        case R.id.menu_aboutus:
            AboutActivity.start(this);
            break;
        case R.id.menu_sys_settings:
            // System settings open only when PermissionUtils allows it. The generic settings
            // action is tried first. If starting it throws, an explicit component for the platform
            // Settings app is tried, and any failure there is ignored.
            if (PermissionUtils.canOpenSystemSettings(this)) {
                try {
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(
                                "com.android.settings",
                                "com.android.settings.Settings"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        startActivity(intent);
                    } catch (Exception e1) {
                    }
                }
            }

            break;
        case R.id.menu_suggest: {
            UiUtils.startActivity(this, SuggestActivity.class);
            break;
        }
        }
        return false;
    }

    private void initPlaceholder() {
    }

    private void loadDesk() {
        // initSosItems runs first so any entries it adds are already in the list read from
        // SmsDraftManager on the next line.
        initSosItems();
        List<DeskItem> items = SmsDraftManager.getInstance().getDeskItems();
        homeViews.deskView.setDeskMode(DeskMode.Normal);
        homeViews.deskView.setDeskViewListener(new HomeDeskViewListener(this));
        homeViews.deskView.setDeskItemInfos(items);
        // Page 0 is selected on every load, so each rebind returns the user to the first page. The
        // indicator's weight sum is the page count, read after the items are set.
        homeViews.deskView.setSelectedPage(0);
        homeViews.pageIndicator.setWeightSum(homeViews.deskView.getPageSize());

        // The update is posted to the main handler, so UiUpdateRunnable runs after the current
        // callback finishes rather than inside loadDesk.
        postUiUpdate();

        updateNewMsgBadge();
    }

    final void rebindData() {
        log.debug("rebindData");
        loadDesk();
    }

    private void postUiUpdate() {
        MyApplication.mainHandler.post(new UiUpdateRunnable(this));
    }

    final void refreshDesk() {
        if (homeViews != null) {
            homeViews.deskView.refresh();
        }
    }

    private void initSosItems() {
        // Each block runs only while its AppSettings flag is pending and clears the flag when
        // done, so seeding happens once. On the device model checked next, two fixed app entries
        // are added; on any other model the desk gets contacts instead.
        if (AppSettings.getInstance().isTextStyleResetPending()) {
            TextStyleUtil.reset();
            AppSettings.getInstance().clearTextStyleResetPending();
        }

        if (AppSettings.getInstance().isSosInitPending() && BootState.getDeviceModel() == DeviceModel.BOVO_FM01) {
            BoxInfo boxInfo = new BoxInfo();
            boxInfo.name = UiUtils.getString(R.string.emergency_call);
            boxInfo.packageName = "com.bovo.sos";
            boxInfo.className = "com.bovo.sos.MainActivity";

            DeskItem bi = new DeskItem(0, boxInfo);
            SmsDraftManager.getInstance().addDeskItem(bi);

            boxInfo = new BoxInfo();
            boxInfo.name = UiUtils.getString(R.string.helper);
            boxInfo.packageName = "com.bovo.bangbang";
            boxInfo.className = "com.bovo.bangbang.MainActivity";

            bi = new DeskItem(0, boxInfo);
            SmsDraftManager.getInstance().addDeskItem(bi);

            // 不再初始化..
            AppSettings.getInstance().clearSosInitPending();
        } else if (AppSettings.getInstance().isSosInitPending()) {
            List<ContactInfo2> deskContacts = new ArrayList<ContactInfo2>();

            String emergency = getString(R.string.emergency_call);
            // The lookup uses a fixed number. If it finds nothing, a contact is created only when
            // ContactManager.exists reports no stored contact with the same name and number.
            ContactInfo2 sosContactInfo = ContactManager.getInstance().getContactByNumber(
                    PhoneNumber.parse("999"));
            if (sosContactInfo == null) {
                // A newly created emergency contact is stored but not placed on the desk.
                ContactInfo2 newContactInfo = new ContactInfo2();
                newContactInfo.name = emergency;
                newContactInfo.phoneNumber = PhoneNumber.parse("999");

                if (!ContactManager.getInstance().exists(
                        newContactInfo.name, newContactInfo.phoneNumber)) {
                    ContactManager.getInstance().addContact(newContactInfo);
                }
            }

            if (sosContactInfo != null) {
                deskContacts.add(sosContactInfo);
            }

            // Contacts returned by NotificationText.getContacts(4) follow the emergency contact,
            // and a null result adds nothing. Example: an existing emergency contact plus three
            // returned contacts gives four desk items, added in that order.
            List<ContactInfo2> ncs = NotificationText.getContacts(4);
            if (ncs != null) {
                deskContacts.addAll(ncs);
            }

            for (ContactInfo2 ci : deskContacts) {
                String name = ci.name;
                String phone = ci.phoneNumber.number;
                // Each contact becomes an ItemInfo that carries its id, name and number, with
                // photoId filling both photoId and iconId. Every DeskItem here is created with 0
                // as its first argument, the same as the app entries above.
                ItemInfo item = new ItemInfo();
                item.id = ci.id;
                item.photoId = ci.photoId;
                item.iconId = ci.photoId;
                item.name = name;
                item.phone = phone;

                DeskItem di = new DeskItem(0, item);
                SmsDraftManager.getInstance().addDeskItem(di);
            }

            // 不再初始化..
            AppSettings.getInstance().clearSosInitPending();
        }
    }

    final void updateAllListUi() {
        // Reseeds the desk and posts a UI update; any Exception is logged and dropped, so the
        // caller carries on.
        try {
            initSosItems();
            postUiUpdate();
        } catch (Exception e) {
            log.debug("_doUpdateAllListUi error=" + e);
        }
    }

    final void updateNewMsgBadge() {
        // The badge gets 1 if any qun indicator exists and 0 otherwise, not an actual message
        // count; several indicators still give 1.
        int newMsgCount = QunIndicatorCenter.getInstance().hasIndicator() ? 1 : 0;
        setNewMsgCount(newMsgCount);

    }

    private void setNewMsgCount(int count) {
        if (homeViews.deskView != null) {
            homeViews.deskView.setNewMsg(count);
        }
    }

    private void registerMiuiReceiver() {
        DeviceModel deviceModel = BootState.getDeviceModel();
        // Registration and removal both test PRESET_MIUI so they stay paired; unregisterReceiver
        // throws IllegalArgumentException for a receiver that was never registered.
        if (deviceModel == DeviceModel.PRESET_MIUI) {
            IntentFilter f = new IntentFilter();
            f.addAction("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            this.registerReceiver(messageReceiver, f);
        }
    }

    private void unregisterMiuiReceiver() {
        DeviceModel deviceModel = BootState.getDeviceModel();
        if (deviceModel == DeviceModel.PRESET_MIUI) {
            this.unregisterReceiver(messageReceiver);
        }
    }

    private void registerUnlockReceiver() {
        IntentFilter f = new IntentFilter();
        // Listens for the app's own unlock action and is registered on every device model, unlike
        // the MIUI receiver.
        f.addAction("com.syvaria.family.unlock");
        this.registerReceiver(unlockReceiver, f);
    }

    private void unregisterUnlockReceiver() {
        this.unregisterReceiver(unlockReceiver);
    }

    private void queryMiuiMessages() {
        DeviceModel deviceModel = BootState.getDeviceModel();
        if (deviceModel == DeviceModel.PRESET_MIUI) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.APPLICATION_MESSAGE_QUERY");
            // The matching update action is the one messageReceiver is registered for on the same
            // device model.
            sendBroadcast(intent);
        }
    }

    private void registerTimeReceiver() {
        try {
            IntentFilter f = new IntentFilter();
            f.addAction(Intent.ACTION_TIME_TICK);
            f.addAction(Intent.ACTION_TIME_CHANGED);
            this.registerReceiver(timeReceiver, f);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    private void unregisterTimeReceiver() {
        try {
            this.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * The intent is started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in its task.
     */
    public static void launch() {
        Intent intent = new Intent(MyApplication.getInstance()
                , HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MyApplication.getInstance().startActivity(intent);
    }
}
