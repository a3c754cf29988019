/*
 * Shows the SMS thread with one phone number and a box for composing a reply. onCreate reads the
 * number, loads, sorts and splits the stored messages, and then registers two XmsBiz watchers and
 * an SMS_RECEIVED receiver. It also restores any saved draft and marks the number as the open
 * sender so its notification is cancelled. onDestroy undoes those registrations, then saves or
 * deletes the draft depending on what is left in the input box. The message adapter is registered
 * only while the screen is resumed. The listener, watcher and receiver objects receive this
 * activity, and refreshMessages is the method that reloads the list and scrolls it to the end.
 */
package com.syvaria.family.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.IXmsBizRawWatcher;
import com.syvaria.family.biz.IXmsBizWatcher;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.common.NotificationHelper;
import com.syvaria.family.common.NotificationType;
import com.syvaria.family.base.product.ProductHolder;
import com.syvaria.family.helper.ListStyler;
import com.syvaria.family.helper.PermissionHelper;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.receiver.ReceiveSmsReceiver;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.SmsConversationView;
import com.syvaria.family.ui.util.DialogUtils;
import com.syvaria.family.ui.widget.MessageAdapter;
import com.syvaria.family.util.SmsListUtils;
import com.syvaria.family.util.StringUtil;

import java.util.List;

public class SmsConversationActivity extends BaseActivity {
    SmsConversationView binding;
    String phoneNumber;
    MessageAdapter messageAdapter;

    private ContactInfo2 contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.miui_act_sms_conversation);

        initViews();
        // finish() inside initViews does not stop onCreate, so this check keeps an empty number
        // from reaching the loading and registration steps.
        if (StringUtil.isEmpty(phoneNumber)) {
            return;
        }

        // The list is sorted before it is split. When split returns a pair, XmsBiz replaces the
        // first list of messages with the second.
        final List ls = XmsBiz.getInstance().getSmsList(PhoneNumber.parse(phoneNumber));
        if (ls != null) {
            SmsListUtils.sort(ls);
        }
        Pair check = SmsListUtils.split(ls);
        if (check != null) {
            XmsBiz.getInstance().replaceSms((List) check.first, (List) check.second);
        }

        XmsBiz.getInstance().addWatcher(smsWatcher);
        XmsBiz.getInstance().addRawWatcher(rawSmsWatcher);
        registerSmsReceiver();

        setupInput();

        // Marks this number as the open conversation and cancels the SMS notification, since this
        // thread is now on screen.
        ReceiveSmsReceiver.getInstance().setSenderNumber(phoneNumber);
        NotificationHelper.of(NotificationType.SmsNotification).cancel();
    }

    @Override
    public void onDestroy() {
        // This mirrors the early return in onCreate. Without a number, nothing was registered, and
        // unregisterReceiver would throw IllegalArgumentException for a receiver that was never
        // registered.
        if (StringUtil.isEmpty(phoneNumber)) {
            super.onDestroy();
            return;
        }
        XmsBiz.getInstance().removeWatcher(smsWatcher);
        XmsBiz.getInstance().removeRawWatcher(rawSmsWatcher);

        ReceiveSmsReceiver.getInstance().clearSender();
        unregisterReceiver(this.smsReceiver);

        final String text = binding.inputView.getText().toString();
        final String old = SmsDraftManager.getInstance().getDraft(phoneNumber);
        // A non-empty input is saved only when it differs from the stored draft, and the toast
        // appears only when saveDraft succeeds. An empty input deletes any existing draft. For
        // example, with draft "hi": input "hi" saves nothing, input "hey" saves "hey", and input
        // "" deletes "hi".
        if (!StringUtil.isEmpty(text)) {
            // save
            if(StringUtil.isEmpty(old) || !old.equals(text)) {
                if (SmsDraftManager.getInstance().saveDraft(phoneNumber, text)) {
                    // save succeed
                    ToastUtil.show(getString(R.string.save_draft_succeed));
                }
            }
        } else {
            // remove
            if(!StringUtil.isEmpty(old)) {
                SmsDraftManager.getInstance().deleteDraft(phoneNumber);
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created in setupInput, which is skipped when there is no number, so these
        // callbacks check for null.
        if (messageAdapter != null) {
            messageAdapter.register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (messageAdapter != null) {
            messageAdapter.unregister();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 10001, result code 1 reloads the product state and posts
        // AccountOpenedRunnable. Any other result posts AccountNotOpenedRunnable and asks for
        // permissions again.
        if (requestCode == 10001) {
            switch (resultCode) {
                case 1:
                    ProductHolder.getInstance().reload();
                    MyApplication.mainHandler.post(new AccountOpenedRunnable(this));
                    break;

                default:
                    MyApplication.mainHandler.post(new AccountNotOpenedRunnable(this));
                    PermissionHelper.requestPermission(this);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        binding = new SmsConversationView(getWindow().getDecorView());

        // The number comes from the extra_phonenumber extra set by start or
        // EditContactInfoActivity callers; an empty value shows an error and closes the screen.
        phoneNumber = getIntent().getStringExtra("extra_phonenumber");
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtil.show(getString(R.string.contact_error));
            finish();
            return;
        }

        PhoneNumber targetNumber = PhoneNumber.parse(phoneNumber);
        contact = ContactManager.getInstance().getContactByNumber(targetNumber);
    }

    private void setupInput() {
        // An unknown number uses the raw number as the title.
        String name = contact == null ? phoneNumber : contact.name;
        binding.titleView.setText(name);
        binding.titleView.getPaint().setFakeBoldText(true);

        binding.sendButton.setOnClickListener(sendClickListener);
        binding.callButton.setOnClickListener(callClickListener);
        binding.contactButton.setOnClickListener(contactClickListener);
        ViewUtils.setTouchFeedback(binding.sendButton, null);
        ViewUtils.setTouchFeedback(binding.contactButton, null);
        ViewUtils.setTouchFeedback(binding.callButton, null);

        messageAdapter = new MessageAdapter(this, phoneNumber);
        binding.messageListView.setAdapter(messageAdapter);
        // Selecting the position equal to the count scrolls the list to its last message.
        binding.messageListView.setSelection(messageAdapter.getCount());
        ListStyler.apply(this, binding.messageListView);

        binding.inputView.clearFocus();
        binding.inputView.addTextChangedListener(new SmsInputTextWatcher(this));

        // A saved draft is restored before the send button state is set, so a restored draft
        // leaves the button enabled and an empty box leaves it disabled.
        String text = SmsDraftManager.getInstance().getDraft(phoneNumber);
        if (!StringUtil.isEmpty(text)) {
            binding.inputView.setText(text);
        }
        if (binding.inputView.getText().length() > 0) {
            binding.sendButton.setEnabled(true);
        } else {
            binding.sendButton.setEnabled(false);
        }
    }

    private BroadcastReceiver smsReceiver = new SmsConversationReceiver(this);

    /**
     * The receiver listens only for the SMS_RECEIVED broadcast and is unregistered in onDestroy.
     */
    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");

        this.registerReceiver(this.smsReceiver, filter);
    }

    private IXmsBizWatcher smsWatcher = new SmsConversationWatcher(this);

    private IXmsBizRawWatcher rawSmsWatcher = new SmsConversationRawWatcher(this);

    /**
     * Returns whether the product from ProductHolder is active.
     */
    public boolean isEnabled() {
        return ProductHolder.getInstance().isActive();
    }

    /**
     * Reloads the adapter and then jumps to the end, so the newest message is visible after a
     * change.
     */
    final void refreshMessages() {
        messageAdapter.refresh();
        binding.messageListView.setSelection(messageAdapter.getCount());
    }

    private final static int MENU_ITEM_ADD_CONTACTS_ID = 3;
    private final static int MENU_ITEM_MODIFY_CONTACTS_ID = 2;
    private final static int MENU_ITEM_CLEAR_RECORDS_ID = 4;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The contact is read once at creation, so the menu offers edit for a known number and add
        // for an unknown one; both items open EditContactInfoActivity.
        if (contact != null) {
            menu.add(Menu.NONE, MENU_ITEM_MODIFY_CONTACTS_ID, 2, getString(R.string.edit_contacter));
        } else {
            menu.add(Menu.NONE, MENU_ITEM_ADD_CONTACTS_ID, 3, getString(R.string.add_contacter));
        }

        menu.add(Menu.NONE, MENU_ITEM_CLEAR_RECORDS_ID, 4, getString(R.string.clear_sms_record));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_MODIFY_CONTACTS_ID:
            case MENU_ITEM_ADD_CONTACTS_ID:
                EditContactInfoActivity.start(this, phoneNumber);
                break;
            case MENU_ITEM_CLEAR_RECORDS_ID:
                clearRecords();
                break;
        }

        // Returns false even after handling an item.
        return false;
    }

    private void clearRecords() {
        // The current message list for this number is fetched when the dialog opens and passed to
        // it, and ClearRecordsCallback receives this activity.
        DialogUtils.showClearDialog(this, XmsBiz.getInstance().getSmsList(PhoneNumber.parse(phoneNumber)),
                new ClearRecordsCallback(this));
    }

    private View.OnClickListener callClickListener = new SmsCallClickListener(this);

    private View.OnClickListener contactClickListener = new SmsContactClickListener(this);

    private View.OnClickListener sendClickListener = new SmsSendClickListener(this);

    public static void start(Context context, String phoneNumber) {

        context.startActivity(new Intent(context, SmsConversationActivity.class)
                .putExtra("extra_phonenumber", phoneNumber));
    }
}
