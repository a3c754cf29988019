/*
 * Shows the list of SMS/MMS conversations and lets the user enter an edit mode to select and
 * delete conversations. onCreate registers watchers on XmsBiz, ContactBiz and MessageCenterBiz,
 * builds the views and adapter, then runs the default-app, app-op and runtime-permission checks.
 * Most watcher callbacks call doUpdateUi, which reloads the adapter, while onXmsSituationChanged
 * only sets mNeedReloadData so the reload waits for onRestart or onResume. Deletion runs on a
 * worker thread and hands back to mRemoveTask on the main thread, which leaves edit mode and
 * closes the progress dialog. onDestroy removes every registration and cancels any pending
 * mRemoveTask.
 */
package com.syvaria.mms.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;

import com.syvaria.common.foundation.NotificationCenter;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.common.widget.SelectView;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.XmsClassType;
import com.syvaria.contact.biz.util.XmsInfoHelper;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.MessageCenterBiz;
import com.syvaria.library.tools.PermissionUtil;
import com.syvaria.mms.ui.widget.MmsListAdapter;

import java.lang.reflect.Method;
import java.util.List;

public class MmsListActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the result of the SMS
     * permission request made in checkPermission.
     */
    private static final int RPERMISSION_REQUEST_CODE = 2;
    private View mLayoutTopbar = null;
    private View mLayoutNewSms = null;
    private View mLayoutDeleteConv = null;
    private View mTopbarMenu = null;
    private SelectView mLayoutSelectView = null;
    private SyvariaListView mSyvariaView = null;
    /**
     * True while the list shows selection controls; it is changed only through setEditing, so the
     * bars, the select view and the adapter stay in step.
     */
    private boolean mIsEditing = false;
    private MmsListAdapter mAdapter;
    /**
     * Set by onXmsSituationChanged instead of reloading at once; whichever of onRestart or
     * onResume runs first performs the reload and resets it to false.
     */
    private boolean mNeedReloadData = false;

    /**
     * Progress dialog shown during deletion; it is closed by mRemoveTask, by a new delete click,
     * or in onDestroy.
     */
    private ProgressDialog mDialog = null;

    private SyvariaAlertDialog mAlertDialog = null;
    private OpsChecker mOpsChecker;
    /**
     * Set when checkOps had to show a confirmation dialog, so the cache is refreshed once, after
     * the user returns and op 14 passes.
     */
    private boolean mNeedReloadCache = false;

    /**
     * Runs on the main thread after deletion: it first leaves edit mode, which reloads the
     * adapter, then closes the progress dialog. It is posted with a delay, which is why onDestroy
     * removes it.
     */
    private Runnable mRemoveTask = new Runnable() {
        public void run() {
            setEditing(false);
            List<BaseXmsInfo> list = mAdapter.getSelectedXmsInfos();
            // The success toast appears only when the adapter reports a non-null, empty selection
            // list at this point.
            if (list != null && list.isEmpty()) {
                ToastUtil.showTimeShort(getString(R.string.delete_success));
            }
            // Dismissing can throw if the dialog's window is already gone; any Exception or Error
            // is swallowed so the task still completes.
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {

            } catch (Error e) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_mms_list);
        // Watchers are registered before the views exist; each one is removed again in onDestroy.
        XmsBiz.getInstance().registerWatcher(mXmsBizWatcher);
        XmsBiz.getInstance().registerRawWatcher(mXmsBizRawWatcher);
        ContactBiz.getInstance().registerWatcher(mContactBizWatcher);
        MessageCenterBiz.getInstance().registerWatcher(mMessageCenterBizWatcher);

        // initData must run before checkOps, which uses the OpsChecker created there.
        initData();

        // setupView looks up the views that initView and bindEvent then configure; initView also
        // creates mAdapter, which every later doUpdateUi call depends on.
        setupView();
        initView();
        bindEvent();
        cancelNotification();
        checkKitkatSms();
        checkOps();
        checkPermission();
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets initData read the reply number carried by the new
        // intent rather than the original one.
        setIntent(intent);
        initData();
    }

    protected void onDestroy() {
        // Drops a mRemoveTask that is still waiting out its delay, so it does not run after the
        // activity is destroyed.
        SyvariaApplication.getInstance().removeFromMainThread(mRemoveTask);
        XmsBiz.getInstance().unregisterWatcher(mXmsBizWatcher);
        XmsBiz.getInstance().unregisterRawWatcher(mXmsBizRawWatcher);
        ContactBiz.getInstance().unregisterWatcher(mContactBizWatcher);
        MessageCenterBiz.getInstance().unregisterWatcher(mMessageCenterBizWatcher);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initData() {
        // When a reply number is supplied, the conversation screen opens on top of this list with
        // the same extra; an empty or absent value just shows the list.
        String replyNumber = getIntent().getStringExtra("extra_reply_phone_number");
        if (!TextUtils.isEmpty(replyNumber)) {
            Intent intent = new Intent(this, MmsConversationActivity.class);
            intent.putExtra("extra_reply_phone_number", replyNumber);
            startActivity(intent);
        }
        // Recreated on every call, including calls from onNewIntent.
        mOpsChecker = new OpsChecker(this);
    }

    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume when the user comes back to the activity, so a pending
        // reload happens here and the flag is already false by onResume.
        if (mNeedReloadData) {
            doUpdateUi();
            mNeedReloadData = false;
        }

        // The cache is refreshed only once op 14 checks out; if it still fails, the flag stays set
        // and the check repeats on the next restart.
        if (mNeedReloadCache && mOpsChecker.checkOpNoThrow(14)) {
            mNeedReloadCache = false;
            XmsBiz.getInstance().updateCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a resume that has no restart before it.
        if (mNeedReloadData) {
            doUpdateUi();
            mNeedReloadData = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode instead of closing the activity.
        if (mIsEditing) {
            setEditing(false);
        } else {
            super.onBackPressed();
        }
    }

    private XmsBiz.IXmsBizWatcher mXmsBizWatcher = new XmsBiz.IXmsBizWatcher() {

        @Override
        public void onXmsSituationChanged() {
            // Defers the reload to the next restart or resume instead of reloading now, and clears
            // the SMS notification.
            mNeedReloadData = true;
            cancelNotification();
        }

        @Override
        public void onXmsDataChanged() {

            doUpdateUi();

        }
    };

    private XmsBiz.IXmsBizRawWatcher mXmsBizRawWatcher = new XmsBiz.IXmsBizRawWatcher() {

        @Override
        public void onRawXmsSentOf(XmsClassType type, long l) {
            doUpdateUi();
        }

        @Override
        public void onRawXmsSendingTimeoutOf(XmsClassType type, long l) {

            doUpdateUi();
        }

        @Override
        public void onRawXmsDeliveryOf(XmsClassType type, long l) {

            doUpdateUi();
        }

        @Override
        public void onRawNewXmsRecvOf(BaseXmsInfo xms) {

            doUpdateUi();
        }

        @Override
        public void onRawXmsSendingErrorOf(XmsClassType type, long l, int i) {
            doUpdateUi();
        }
    };

    private ContactBiz.IContactBizWatcher mContactBizWatcher = new ContactBiz.IContactBizWatcher() {

        @Override
        public void onContactDataChanged() {
            doUpdateUi();
        }

    };

    private MessageCenterBiz.IMessageCenterBizWatcher mMessageCenterBizWatcher = new MessageCenterBiz.IMessageCenterBizWatcher() {

        @Override
        public void onChanged() {
            doUpdateUi();
        }

    };

    private void cancelNotification() {
        NotificationCenter.getInstance(NotificationCenter.NotificationType.SmsNotification)
                .cancel();
    }

    private void checkKitkatSms() {
        // API level 19 is the first level with a default SMS app.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // Finds the nested Sms class of Telephony by reflection and calls its static
                // getDefaultSmsPackage(Context). If another package is the default, it starts the
                // system request to make this app the default. A null result or a missing method
                // throws and is caught below, so the check is skipped.
                Class clz = Class.forName("android.provider.Telephony");
                Class[] clzs = clz.getClasses();
                for (int i = 0; i < clzs.length; ++i) {
                    if (clzs[i].getSimpleName().equals("Sms")) {
                        clz = clzs[i];
                        Method method = clz.getMethod("getDefaultSmsPackage", Context.class);
                        String defaultPackage = (String) method.invoke(null, this);
                        if (!defaultPackage.equals(this.getPackageName())) {
                            Intent in = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                            in.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, this.getPackageName());
                            startActivity(in);
                        }
                        // Stops scanning once the Sms class has been handled, whether or not a
                        // request was started.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupView() {
        mLayoutTopbar = findViewById(R.id.layout_mms_list_topbar);
        mLayoutNewSms = findViewById(R.id.layout_new_sms);
        mLayoutDeleteConv = findViewById(R.id.layout_delete_conv);
        mSyvariaView = (SyvariaListView) findViewById(R.id.listview_mms_list);
        mTopbarMenu = findViewById(R.id.image_topbar_menu);
        mLayoutSelectView = (SelectView) findViewById(R.id.widget_list_select);
    }

    private void initView() {

        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        // Pads the top bar by the status bar height so its content sits below the status bar.
        mLayoutTopbar.setPadding(0, statusBarHeight, 0, 0);
        mAdapter = new MmsListAdapter(this, mSyvariaView);
        mAdapter.setSelectListener(new MmsListAdapter.ISelectListener() {
            @Override
            public void onSelected() {
                // Keeps the select-all control in line with the selection: an empty selection
                // turns it off, a full one turns it on, and a partial selection leaves it
                // unchanged.
                if (mAdapter.isSelectedEmpty()) {
                    mLayoutSelectView.toggle(false);
                    return;
                }
                if (mAdapter.isSelectedAll()) {
                    mLayoutSelectView.toggle(true);
                    return;
                }
            }
        });
        mSyvariaView.getListView().setAdapter(mAdapter);
        mLayoutSelectView.setListener(new SelectView.ISelectListener() {
            @Override
            public void onChanged(boolean selected) {
                // Select-all changes are ignored outside edit mode; inside it, the adapter reloads
                // with every item selected or every item deselected.
                if (!mIsEditing) {
                    return;
                }
                mAdapter.reload(mIsEditing, selected);
            }
        });
        doUpdateUi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] results) {
        switch (requestCode) {
            case RPERMISSION_REQUEST_CODE: {
                // Runs whether or not the permissions were granted, reinitialising XmsBiz and
                // refreshing its cache.
                XmsBiz.getInstance().reinit();
                XmsBiz.getInstance().updateCache();
                break;
            }
        }
    }

    /**
     * Requests READ_SMS and WRITE_SMS under RPERMISSION_REQUEST_CODE; WRITE_SMS is passed as a
     * plain string.
     */
    public void checkPermission() {
        PermissionUtil.checkPermission(this,
                new String[]
                        {
                                android.Manifest.permission.READ_SMS,
                                "android.permission.WRITE_SMS"

                        }, RPERMISSION_REQUEST_CODE);
    }

    private void bindEvent() {
        mLayoutNewSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MmsListActivity.this, MmsNewSmsActivity.class);
                MmsListActivity.this.startActivity(intent);
            }

        });
        mLayoutDeleteConv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // do delete
                final List<BaseXmsInfo> selected = mAdapter.getSelectedXmsInfos();
                // A null or empty selection shows a hint instead of asking for confirmation.
                if (selected == null || selected.isEmpty()) {
                    ToastUtil.showTimeShort(getString(R.string.selected_mms_list_empty_hint));
                    return;
                }
                // Closes any progress dialog still open from an earlier delete before a new
                // confirmation is built.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(
                        MmsListActivity.this
                );
                builder.setContent(getString(R.string.mms_menu_delete_selected_sms_hint));
                builder.setButtonOK(getString(R.string.text_delete), new SyvariaAlertDialog.IDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        // The progress dialog opens on the main thread before the worker starts,
                        // so it is showing while the worker deletes.
                        mDialog = ProgressDialog.show(
                                MmsListActivity.this, "", getString(R.string.remove_loading)
                        );
                        final long curTime = TimeUtil.getCurTimeInMillis();
                        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                // Deletes the list captured when the delete button was clicked,
                                // not the adapter's current selection.
                                XmsInfoHelper.deleteXmsInfo(selected);
                                final long dur = TimeUtil.getCurTimeInMillis() - curTime;
                                // Keeps the progress dialog visible for a noticeable time. If
                                // deletion took 300 ms, mRemoveTask runs 1000 ms later; if it took
                                // 1500 ms, it runs at once. The delay is a flat 1000 ms, not the
                                // time left to reach one second.
                                final long delay = dur > 1000 ? 0 : 1000;
                                SyvariaApplication.getInstance().runOnMainThread(mRemoveTask, delay);
                            }
                        });
                    }
                });
                // Cancel has no listener, so it only closes the dialog.
                builder.setButtonCancel(getString(R.string.text_cancel), null);
                SyvariaAlertDialog dialog = builder.create();
                dialog.show();

            }
        });
        mTopbarMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMenuDialog();
            }
        });
    }

    /**
     * Edit mode swaps the new-message button and the menu for the delete button and the select-all
     * control, then reloads the adapter with nothing selected.
     */
    private void setEditing(boolean isEditing) {
        mIsEditing = isEditing;
        if (mIsEditing) {
            mLayoutDeleteConv.setVisibility(View.VISIBLE);
            mLayoutSelectView.show();
            mLayoutNewSms.setVisibility(View.GONE);
            mTopbarMenu.setVisibility(View.GONE);
        } else {
            mLayoutDeleteConv.setVisibility(View.GONE);
            mLayoutSelectView.hide();
            mLayoutNewSms.setVisibility(View.VISIBLE);
            mTopbarMenu.setVisibility(View.VISIBLE);
        }
        mAdapter.reload(mIsEditing, false);
    }

    private void showMenuDialog() {
        final SyvariaMenuDialog dialog = new SyvariaMenuDialog(this);
        dialog.addMenuItem(getString(R.string.mms_menu_remove_selected_sms_title), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Edit mode starts only when the adapter has at least one item.
                if (mAdapter.getCount() <= 0) {
                    ToastUtil.showTimeShort(getString(R.string.mms_list_empty_hint));
                    return;
                }
                setEditing(true);
            }
        });
        dialog.addMenuItem(getString(R.string.menu_dialog_cancel_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The one reload path that the watchers, the lifecycle hooks and initView all use.
     */
    private void doUpdateUi() {
        mAdapter.reload();
    }

    /**
     * checkOpAndConfirm returns a dialog when it asks the user to confirm; storing it lets
     * onDestroy dismiss it.
     */
    private void checkOps() {
        // raw app-op codes checked for SMS access
        mAlertDialog = mOpsChecker.checkOpAndConfirm(
                OpsChecker.OpsType.SMS,
                new int[] { 14, 16 }
        );
        // A returned dialog marks that the user was asked, so onRestart refreshes the cache once
        // op 14 passes.
        if (mAlertDialog != null) {
            mNeedReloadCache = true;
        }
    }

    /**
     * Starts the activity without extras, so initData opens no conversation.
     */
    public static void startMmsListActivity(Context context) {
        Intent intent = new Intent(context, MmsListActivity.class);
        context.startActivity(intent);
    }

}
