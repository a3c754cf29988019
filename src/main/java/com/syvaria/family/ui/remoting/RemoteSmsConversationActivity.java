/*
 * Shows the SMS thread for one phone number during a remote session and lets the user write and
 * send a message. The number comes from the intent. The existing conversation is looked up, or an
 * empty one is made for that number. The title is the contact's name when known and the number
 * otherwise. The message list opens at its end, a saved draft is restored, and the send button is
 * enabled only when the input has text. The click listeners, the text watcher and the business
 * watcher are separate classes that each hold this activity.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.SmsConversation;
import com.syvaria.family.helper.ListStyler;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.views.SmsConversationView;

public class RemoteSmsConversationActivity extends BaseActivity3 {
    private ConversationAdapter adapter;

    SmsConversationView viewHolder;
    private SmsConversation conversation;
    /**
     * Read from the intent extra in initViews and reused for the conversation, contact, adapter
     * and draft lookups.
     */
    String phoneNumber;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener sendClickListener;

    private IRemoteChildBizWatcher bizWatcher;

    /**
     * Listeners and the watcher are built once so loadConversation attaches the same instances.
     */
    public RemoteSmsConversationActivity() {
        this.leftClickListener = new LeftClickListener(this);
        this.rightClickListener = new RightClickListener(this);
        this.sendClickListener = new SendClickListener(this);
        this.bizWatcher = new SmsBizWatcher(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(R.layout.act_remote_sms_conversation);

        BizState state = BizManager.getInstance().getState();
        // An IDLE state closes the screen before the watcher, views or conversation are set up.
        if (BizState.IDLE == state) {
            finish();
            return;
        }

        BizManager.getInstance().addWatcher(bizWatcher);
        initViews();
        loadConversation();
    }

    @Override
    public void onDestroy() {
        BizManager.getInstance().removeWatcher(bizWatcher);
        super.onDestroy();
    }

    private void initViews() {
        this.viewHolder = new SmsConversationView(
                this.getWindow().getDecorView());

        this.phoneNumber = this.getIntent().getStringExtra(
                RemoteSmsConversationActivity.EXTRA_PHONE_NUMBER);
        // finish only schedules closing. The rest of initViews and loadConversation still run with
        // the empty number.
        if(StringUtil.isEmpty(this.phoneNumber)) {
            ToastUtil.show(this.getString(R.string.contact_error));
            finish();
        }

        this.conversation = BizManager.getInstance().getSmsManager().getConversation(this.phoneNumber);
        // When no conversation is stored, an empty one with this number is created, so later code
        // never sees null here.
        if (this.conversation == null) {
            this.conversation = new SmsConversation();
            this.conversation.phoneNumber = this.phoneNumber;
        }
    }

    private void loadConversation() {
        ContactInfo2 contact = BizManager.getInstance().getContactManager().getContact(this.phoneNumber);
        String title = null;
        // Without a matching contact, the title falls back to the raw number.
        if (contact == null) {
            title = this.phoneNumber;
        }else {
            title = contact.name;
        }

        this.viewHolder.title.setText(title);
        this.viewHolder.title.getPaint().setFakeBoldText(true);

        this.viewHolder.sendButton.setOnClickListener(this.sendClickListener);
        this.viewHolder.leftButton.setOnClickListener(this.leftClickListener);
        this.viewHolder.rightButton.setOnClickListener(this.rightClickListener);

        ViewUtils.setTouchFeedback(this.viewHolder.sendButton, null);
        ViewUtils.setTouchFeedback(this.viewHolder.rightButton, null);
        ViewUtils.setTouchFeedback(this.viewHolder.leftButton, null);

        this.adapter = new ConversationAdapter(this, this.phoneNumber);
        this.viewHolder.messageList.setAdapter(this.adapter);
        // Selecting the position equal to the count moves the list to its last message.
        this.viewHolder.messageList.setSelection(this.adapter.getCount());
        ListStyler.apply(this, viewHolder.messageList);

        this.viewHolder.inputText.clearFocus();
        // The watcher is added before the draft is restored, so setText below also triggers it.
        this.viewHolder.inputText.addTextChangedListener(new SmsTextWatcher(this));

        // An empty or missing draft leaves the input as it is.
        String draft = SmsDraftManager.getInstance().getDraft(this.phoneNumber);
        if (!StringUtil.isEmpty(draft)) {
            this.viewHolder.inputText.setText(draft);
        }

        // The explicit check sets the initial state when there is no draft. For example, a draft
        // of "ok" has length 2, which enables sending, while no draft leaves length 0 and a
        // disabled button.
        if (this.viewHolder.inputText.getText().length() > 0) {
            this.viewHolder.sendButton.setEnabled(true);
        } else {
            this.viewHolder.sendButton.setEnabled(false);
        }
    }

    final void refreshMessages() {
        // After the adapter reloads, the list jumps to the new end in the same way as on first
        // load.
        this.adapter.refresh();
        // 直接跳转到最后一条记录
        this.viewHolder.messageList.setSelection(this.adapter.getCount());
    }

    //region ============Start Activity===============
    private static final String EXTRA_PHONE_NUMBER = "extra_phonenumber";
    public static void start(Context activityContext, String phoneNumber) {
        // The number is sent under EXTRA_PHONE_NUMBER, the key initViews reads it from.
        Intent intent = new Intent(activityContext, RemoteSmsConversationActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        activityContext.startActivity(intent);
    }
    //endregion
}
