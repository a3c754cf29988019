/*
 * Shows one SMS/MMS conversation with a single number and lets the user type, dictate, send or
 * call from it. onCreate registers data watchers, resolves the contact and number from the launch
 * intent, wires the views and restores any saved draft. Message and contact events all go through
 * doUpdateUi, which reloads the adapter. The adapter reports the phone id back once its data is
 * ready, and the tool panel and call button use it. onDestroy saves or deletes the draft, releases
 * the watchers, the speech panel and any permission dialog.
 */
package com.syvaria.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.common.foundation.asr.IAsrCallback;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.common.widget.SyvariaFrameLayout;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.db.SmsDraft;
import com.syvaria.contact.biz.db.SmsDraftDb;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.XmsClassType;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.contact.ui.ContactUiUtil;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.contact.ui.widget.ResizeLayout;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.foundation.report.UserEventReporter;
import com.syvaria.mms.ui.widget.AsrPanel;
import com.syvaria.mms.ui.widget.MmsConversationAdapter;
import com.syvaria.mms.ui.widget.MmsToolPanel;
import com.syvaria.mms.ui.widget.SelectContactBridge;

public class MmsConversationActivity extends Activity implements
        MmsToolPanel.IMmsToolPanelCallback, ResizeLayout.IInputKeyboardListener {
    /**
     * Intent keys read by initData and written by startMmsConversationAct.
     */
    private static final String EXTRA_CONTACT_ID = "extra_contact_id";
    private static final String EXTRA_CONTACT_PHONE_NUMBER = "extra_contact_phone_number";

    private ContactInfo mContactInfo;
    private PhoneNumberEx mPhoneNumber;
    private MmsConversationAdapter mAdapter;

    private View mLayoutTopbar;
    private TextView mTopbarTitle;
    private SyvariaFrameLayout mLayoutMenuIco;
    private SyvariaListView mSyvariaListView;
    private MmsToolPanel mMmsToolPanel;
    private AsrPanel mAsrPanel;
    private View mBtnCall;
    private ResizeLayout mResizeLayout;

    private SelectContactBridge mBridge = new SelectContactBridge();

    private OpsChecker mOpsChecker;
    /**
     * Stays -1 until the adapter's onDataReady reports a value; a call placed before then passes
     * -1.
     */
    private int mPhoneId = -1;
    /**
     * Set by checkOps and dismissed in onDestroy so the dialog does not outlive its window.
     */
    private SyvariaAlertDialog mAlertDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_mms_conversation);

        // Watchers are registered before initData, so onDestroy must unregister them even when the
        // activity finishes early.
        XmsBiz.getInstance().registerWatcher(mXmsBizWatcher);
        XmsBiz.getInstance().registerRawWatcher(mXmsBizRawWatcher);
        ContactBiz.getInstance().registerWatcher(mContactBizWatcher);

        // With no usable contact id or number nothing else is set up; Android then goes straight
        // to onDestroy, which is why that method null-checks the adapter, panel and number.
        if (!initData()) {
            finish();
            return;
        }

        setupView();
        initView();
        bindEvent();
        // 草稿
        if (BuildInfo.ENABLE_SMS_DRAFT) {
            smsDraftBack();
        }
        checkOps();
    }

    /**
     * 草稿回显
     *
     */
    private void smsDraftBack() {
        // Drafts are keyed by numberNoIp, the same key saveSmsDate writes, so a draft saved on
        // leaving reappears on the next visit.
        if (!TextUtils.isEmpty(mPhoneNumber.numberNoIp)) {
            SmsDraft smsDraft = SmsDraftDb.getInstance().select(mPhoneNumber.numberNoIp);
            if (smsDraft != null && !TextUtils.isEmpty(smsDraft.getSmsbody())) {
                mMmsToolPanel.addSmsBody(smsDraft.getSmsbody());
            }
        }

    }

    @Override
    protected void onResume() {
        // XmsBiz watchers are re-added here because onPause drops them; message events are not
        // tracked while paused, and the adapter reload on return covers any that were missed. The
        // contact watcher stays registered until onDestroy.
        mAdapter.onResume();

        XmsBiz.getInstance().registerWatcher(mXmsBizWatcher);
        XmsBiz.getInstance().registerRawWatcher(mXmsBizRawWatcher);
        super.onResume();
    }

    @Override
    protected void onPause() {
        XmsBiz.getInstance().unregisterWatcher(mXmsBizWatcher);
        XmsBiz.getInstance().unregisterRawWatcher(mXmsBizRawWatcher);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAsrPanel != null) {
            mAsrPanel.destroy();
        }
        // 草稿保存
        if (BuildInfo.ENABLE_SMS_DRAFT && mPhoneNumber != null) {
            // Runs before the watchers and adapter are released, while the tool panel still holds
            // the typed text.
            saveSmsDate();
        }
        XmsBiz.getInstance().unregisterWatcher(mXmsBizWatcher);
        XmsBiz.getInstance().unregisterRawWatcher(mXmsBizRawWatcher);
        ContactBiz.getInstance().unregisterWatcher(mContactBizWatcher);
        if (mAdapter != null) {
            mAdapter.onDestory();
        }

        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }

        super.onDestroy();
    }

    private void checkOps() {
        mAlertDialog = mOpsChecker.checkOpAndConfirm(OpsChecker.OpsType.SMS, new int[]{20});
    }

    /**
     * 草稿保存
     *
     */
    private void saveSmsDate() {
        // Draft rules: empty text deletes any stored draft, text equal to the stored draft writes
        // nothing and shows no toast, and any other text updates or inserts. Example: stored "hi"
        // and typed "hi there" gives an update and a toast; typed "" gives a delete.
        if (TextUtils.isEmpty(mPhoneNumber.numberNoIp)) {
            return;
        }
        String smsbody = mMmsToolPanel.getSmsBody();
        if (!TextUtils.isEmpty(smsbody)) {
            SmsDraft smsDraft = SmsDraftDb.getInstance().select(mPhoneNumber.numberNoIp);
            if (smsDraft == null || !smsbody.equals(smsDraft.getSmsbody())) {
                SmsDraft newSmsDraft = new SmsDraft(mPhoneNumber.numberNoIp, smsbody);
                if (smsDraft != null) {
                    SmsDraftDb.getInstance().update(newSmsDraft);
                } else {
                    SmsDraftDb.getInstance().insert(newSmsDraft);
                }
                Toast.makeText(this, getResources().getString(R.string.mms_draft_save), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            SmsDraftDb.getInstance().delete(mPhoneNumber.numberNoIp);
        }
    }

    @Override
    public void onBackPressed() {
        // A half-open tool panel is closed first, so Back only leaves the conversation when the
        // panel is not in that state.
        if (mMmsToolPanel.getToolStatus() == MmsToolPanel.STATUS_HALF_FULL) {
            mMmsToolPanel.onClosed(-1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false only when the id is not positive and both numbers are empty. A reply number
     * takes priority: the contact is then looked up by that number and the contact id is ignored.
     */
    private boolean initData() {
        long contactId = getIntent().getLongExtra(EXTRA_CONTACT_ID, -1);
        String phoneNumber = getIntent().getStringExtra(EXTRA_CONTACT_PHONE_NUMBER);
        String replyPhoneNumber = getIntent().getStringExtra("extra_reply_phone_number");

        if ((contactId <= 0) && TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(replyPhoneNumber)) {
            return false;
        }

        if (!TextUtils.isEmpty(replyPhoneNumber)) {
            mPhoneNumber = PhoneNumberEx.valueOf(replyPhoneNumber);
            mContactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(mPhoneNumber);
        } else {
            mPhoneNumber = PhoneNumberEx.valueOf(phoneNumber);
            mContactInfo = ContactBiz.getInstance().findContactByContactId(contactId);
            // Started with a contact id only: the conversation uses the contact's first number.
            if (TextUtils.isEmpty(phoneNumber) && mContactInfo != null && mContactInfo.phoneList.size() > 0) {
                mPhoneNumber = mContactInfo.phoneList.get(0).phoneNumberEx;
            }
        }

        mOpsChecker = new OpsChecker(this);

        return true;
    }

    private void setupView() {
        mLayoutTopbar = findViewById(R.id.layout_mms_conversation_topbar);
        mTopbarTitle = (TextView) findViewById(R.id.text_topbar_title);
        mLayoutMenuIco = (SyvariaFrameLayout) findViewById(R.id.layout_menu_ico);
        mSyvariaListView = (SyvariaListView) findViewById(R.id.listview_mms_conversation_list);
        mMmsToolPanel = (MmsToolPanel) findViewById(R.id.layout_mms_toolbar);
        mAsrPanel = (AsrPanel) findViewById(R.id.asr_panel);
        mResizeLayout = (ResizeLayout) findViewById(com.syvaria.store.R.id.layout_root);
        mBtnCall = findViewById(R.id.image_topbar_call);
    }

    private void initView() {
        mAdapter = new MmsConversationAdapter(this, mPhoneNumber, mContactInfo, mSyvariaListView);
        // The phone id is known only after the adapter loads, so it is passed to the tool panel
        // from this callback.
        mAdapter.registerAdapterListener(new SyvariaBaseAdapter.IAdapterListener() {
            @Override
            public void onDataReady() {
                mPhoneId = mAdapter.getPhoneId();
                mMmsToolPanel.setPhoneId(mPhoneId);
            }

        });
        mSyvariaListView.getListView().setAdapter(mAdapter);

        mTopbarTitle.setText(ContactInfoHelper.getDisplayName(this, mContactInfo, mPhoneNumber));

        // Prefills the bridge with the current name and number so the tool panel's recipient is
        // this conversation.
        SelectContactBridge.SelectedContact selectedContact = new SelectContactBridge.SelectedContact();
        selectedContact.contactName = ContactInfoHelper.getDisplayName(this, mContactInfo, mPhoneNumber);
        selectedContact.contactNumber = mPhoneNumber.number;
        mBridge.onSelected(selectedContact);

        mMmsToolPanel.setCallback(this);
        mMmsToolPanel.setBridge(mBridge);
        doUpdateUi();

        // The tool panel and this activity both receive the root layout's keyboard open and close
        // events.
        mResizeLayout.addInputKeyboardListener(mMmsToolPanel);
        mResizeLayout.addInputKeyboardListener(this);

        mLayoutMenuIco.addOnLayoutChangeListener(new SyvariaFrameLayout.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // getLeft() of 0 means the icon has not been laid out yet. Once the title's right
                // edge reaches the icon, the title is placed left of the icon and aligned to the
                // parent's left; otherwise it is centred.
                if ((mLayoutMenuIco.getLeft() != 0) && (mTopbarTitle.getRight() >= mLayoutMenuIco.getLeft())) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopbarTitle.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.LEFT_OF, mLayoutMenuIco.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mTopbarTitle.setLayoutParams(layoutParams);
                    mTopbarTitle.getParent().requestLayout();
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopbarTitle.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mTopbarTitle.setLayoutParams(layoutParams);
                }

            }
        });
    }

    private void bindEvent() {
        mBtnCall.setOnClickListener(mCallClick);
    }

    private View.OnClickListener mCallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current event source is saved and restored around the dial, so only this call is
            // reported with the value set here.
            int dialPathId = UserEventReporter.getEventSource();
            UserEventReporter.setEventSource(7);
            // A known number is dialled directly; without one, the choice is left to dialContact
            // with the contact record.
            if (mPhoneNumber != null) {
                ContactUiUtil.chooseSimCardToCall(MmsConversationActivity.this, mPhoneNumber.number, mPhoneId, false);
            } else {
                ContactUiUtil.dialContact(MmsConversationActivity.this, mContactInfo, mPhoneId, false);
            }
            UserEventReporter.setEventSource(dialPathId);
        }
    };

    private void doUpdateUi() {
        // A conversation started by number may have no contact yet, so the lookup is retried on
        // each refresh in case one was added since.
        if (mContactInfo == null) {
            mContactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(mPhoneNumber);
        }
        mTopbarTitle.setText(ContactInfoHelper.getDisplayName(this, mContactInfo, mPhoneNumber));
        mAdapter.reload(mContactInfo);
    }

    /**
     * Only data changes trigger a refresh; situation changes are ignored.
     */
    private XmsBiz.IXmsBizWatcher mXmsBizWatcher = new XmsBiz.IXmsBizWatcher() {
        @Override
        public void onXmsSituationChanged() {
        }

        @Override
        public void onXmsDataChanged() {
            doUpdateUi();
        }
    };

    /**
     * Every raw event (sent, timeout, delivery, new message, send error) triggers the same full
     * reload rather than updating a single row.
     */
    private XmsBiz.IXmsBizRawWatcher mXmsBizRawWatcher = new XmsBiz.IXmsBizRawWatcher() {
        @Override
        public void onRawXmsSentOf(XmsClassType xmsClassType, long rawXmsId) {
            doUpdateUi();
        }

        @Override
        public void onRawXmsSendingTimeoutOf(XmsClassType xmsClassType, long rawXmsId) {
            doUpdateUi();
        }

        @Override
        public void onRawXmsDeliveryOf(XmsClassType xmsClassType, long rawXmsId) {
            doUpdateUi();
        }

        @Override
        public void onRawNewXmsRecvOf(BaseXmsInfo xmsInfo) {
            doUpdateUi();
        }

        @Override
        public void onRawXmsSendingErrorOf(XmsClassType xmsClassType, long rawXmsId, int errorCode) {
            doUpdateUi();
        }
    };

    private ContactBiz.IContactBizWatcher mContactBizWatcher = new ContactBiz.IContactBizWatcher() {
        @Override
        public void onContactDataChanged() {
            doUpdateUi();
        }
    };

    @Override
    public void startAsr() {
        // The panel is shown only when begin() reports that recognition started; otherwise it is
        // hidden.
        boolean started = mAsrPanel.begin(mAsrCallback);
        mAsrPanel.setVisibility(started == true ? View.VISIBLE : View.GONE);
    }

    private IAsrCallback mAsrCallback = new IAsrCallback() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onEnd() {
            onEndAsr();
        }

        @Override
        public void onSucceed(String result) {
            // Results that arrive after the panel was hidden are dropped and never reach the
            // message text.
            if (mAsrPanel.getVisibility() != View.VISIBLE) {
                return;
            }

            if (!TextUtils.isEmpty(result)) {
                // Recognised text is added to the message body through the same call used to
                // restore a draft.
                mMmsToolPanel.addSmsBody(result);
            }
        }

        @Override
        public void onFailed(int failedCode) {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onExit() {
            onEndAsr();
        }
    };

    /**
     * Reached from both onEnd and onExit; destroys the panel, then toggles the soft keyboard with
     * HIDE_NOT_ALWAYS.
     */
    private void onEndAsr() {
        mAsrPanel.destroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Public entry point; it sets only the contact id and number, never the reply-number extra,
     * which launchers must add themselves.
     */
    public static void startMmsConversationAct(Context ctx, long contactId, String phoneNumber) {
        Intent intent = new Intent(ctx, MmsConversationActivity.class);
        intent.putExtra(EXTRA_CONTACT_ID, contactId);
        intent.putExtra(EXTRA_CONTACT_PHONE_NUMBER, phoneNumber);
        ctx.startActivity(intent);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onOpened(int softInputHeightPx) {
        Log.d("MmsConversationActivity", "onOpened");
        // Posted with a second argument of 100 so the panel status is read after the keyboard
        // layout has settled; the runnable only logs it.
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("MmsConversationActivity", "conv opened=" + mMmsToolPanel.getToolStatus());
                mMmsToolPanel.getToolStatus();
            }
        }, 100);

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onClosed(int softInputHeightPx) {
        // Posts an empty runnable; closing the keyboard causes no change here.
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
