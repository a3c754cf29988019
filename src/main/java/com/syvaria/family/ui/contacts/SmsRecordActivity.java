/*
 * Lists SMS records through SmsRecordAdapter, with a clear button and a menu item that both lead
 * to clearing records. Two XmsBiz watchers are added in onCreate and removed in onDestroy. They
 * receive this activity, as do the clear listener and the confirm callback. Records are reloaded
 * through refreshRecords whenever the screen restarts after being stopped. Opening the screen also
 * cancels the pending SMS notification.
 */
package com.syvaria.family.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.IXmsBizRawWatcher;
import com.syvaria.family.biz.IXmsBizWatcher;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.common.NotificationHelper;
import com.syvaria.family.common.NotificationType;
import com.syvaria.family.helper.ListStyler;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.SmsRecordViews;
import com.syvaria.family.ui.util.DialogUtils;
import com.syvaria.family.ui.util.TextStyleUtil;
import com.syvaria.family.ui.widget.SmsRecordAdapter;

public class SmsRecordActivity extends BaseActivity {
    private SmsRecordViews binding;
    SmsRecordAdapter recordAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.miui_act_sms_list);

        // The watchers are added before the views exist; refreshRecords checks for a null adapter,
        // so a refresh in that window does nothing.
        XmsBiz.getInstance().addWatcher(smsWatcher);
        XmsBiz.getInstance().addRawWatcher(rawSmsWatcher);

        initBinding();
        initViews();
        NotificationHelper.of(NotificationType.SmsNotification).cancel();
    }

    @Override
    public void onDestroy() {
        XmsBiz.getInstance().removeWatcher(smsWatcher);
        XmsBiz.getInstance().removeRawWatcher(rawSmsWatcher);

        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Stored messages may have changed while the screen was stopped, so the list is reloaded
        // on return.
        refreshRecords();
    }

    private void initBinding() {
        binding = new SmsRecordViews(getWindow().getDecorView());
    }

    private void initViews() {
        binding.titleView.getPaint().setFakeBoldText(true);
        TextStyleUtil.applyStyle(binding.titleView);

        // The adapter receives the list view as well as the activity.
        recordAdapter = new SmsRecordAdapter(this, binding.recordListView);
        binding.recordListView.setAdapter(recordAdapter);
        ListStyler.apply(this, binding.recordListView);

        binding.clearButton.setOnClickListener(clearClickListener);
        ViewUtils.setTouchFeedback(binding.clearButton, null);
 
        binding.footerView.getPaint().setFakeBoldText(true);
    }

    private final static int MENU_ITEM_CLEAR_RECORDS_ID = 2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ITEM_CLEAR_RECORDS_ID, 2, getString(R.string.clear_sms_record_3));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false even after handling the clear item.
        switch (item.getItemId()) {
            case MENU_ITEM_CLEAR_RECORDS_ID:
                confirmClear();
                break;
        }

        return false;
    }

    private IXmsBizWatcher smsWatcher = new SmsRecordWatcher(this);

    private IXmsBizRawWatcher rawSmsWatcher = new SmsRecordRawWatcher(this);

    private void confirmClear() {
        // The menu path asks for confirmation through DialogUtils before ConfirmCallback acts.
        DialogUtils.showConfirmDialog(this, new ConfirmCallback(this));
    }

    private View.OnClickListener clearClickListener = new SmsRecordClearClickListener(this);

    /**
     * Shared entry point for reloading the list; does nothing before initViews has created the
     * adapter.
     */
    final void refreshRecords() {
        if (recordAdapter != null) {
            recordAdapter.refresh();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SmsRecordActivity.class));
    }
}
