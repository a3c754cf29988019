/*
 * Screen for composing a new SMS: it gathers recipients and an optional prefilled body, then hands
 * the text to the tool panel. Recipients come from the intent's smsto:/sms: data URI, from a
 * picker result in onActivityResult and from typing in the select-contact view, whose changed text
 * drives the match list. The four contact widgets are all registered with one SelectContactBridge
 * and hold a reference to it, and recipients are added or cleared only through that bridge. Voice
 * input runs through AsrPanel, whose callback appends recognised text to the body and restores the
 * keyboard when it ends.
 */
package com.syvaria.mms.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.syvaria.common.foundation.asr.IAsrCallback;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.ui.widget.SyvariaSelectContactView1;
import com.syvaria.contact.ui.widget.MatchContactListView;
import com.syvaria.contact.ui.widget.ResizeLayout;
import com.syvaria.contact.ui.widget.SelectedListView;
import com.syvaria.family.R;
import com.syvaria.home.foundation.report.UserEventReporter;
import com.syvaria.mms.ui.widget.AsrPanel;
import com.syvaria.mms.ui.widget.MmsToolPanel1;
import com.syvaria.mms.ui.widget.SelectContactBridge;

import java.util.ArrayList;

/**
 * Receives startAsr and onTouchUp from the tool panel and keyboard open/close events from the root
 * layout; the keyboard and focus callbacks are left empty.
 */
public class MmsNewSmsActivity extends Activity implements MmsToolPanel1.IMmsToolPanelCallback,
        ResizeLayout.IInputKeyboardListener {

    private static final String TAG = "MmsNewSmsActivity";

    private static final int STATUS_FIND_CONTACTS = 1;
    private static final int STATUS_WRITE_SMS_CONTENT = 2;

    // 记录收件人号码
    private static final String EXTRA_SELECTED_PHONE_NUMBER = "extra_selected_phone_number";
    // 外部传入的参数key
    private static final String EXTRA_SMS_BODY = "extra_sms_body";

    private ResizeLayout mResizeLayout;
    private MmsToolPanel1 mMmsToolPanel;
    private SyvariaSelectContactView1 mSelectContactView;
    private MatchContactListView mMatchListView;
    private View mBtnCompleted;

    private SelectedListView mSelectedListview;
    private View mLayoutSelectList;

    private AsrPanel mAsrPanel;

    private int mStatus = STATUS_FIND_CONTACTS;
    /**
     * Shared by all recipient widgets; it is wired in initView, before initData feeds contacts
     * into it.
     */
    private SelectContactBridge mBridge = new SelectContactBridge();

    /**
     * Event source that was active before this screen, so onDestroy can put it back.
     */
    private int mOldSource = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mms_new_sms1);

        // The reporter's event source is switched to 6 for as long as this screen lives and
        // restored in onDestroy.
        mOldSource = UserEventReporter.getEventSource();
        UserEventReporter.setEventSource(6);

        // Must exist before checkOps runs at the end of onCreate.
        mOpsChecker = new OpsChecker(this);

        // Order matters: views are found first, then wired to the bridge and filled from the
        // intent, and only then are click listeners bound.
        setupView();
        initView();
        bindEvent();
        checkOps();
    }

    /**
     * Holds whatever checkOpAndConfirm returned, possibly null, so onDestroy can dismiss a dialog
     * that is still open.
     */
    private SyvariaAlertDialog mOpsAlertDialog = null;
    private OpsChecker mOpsChecker;

    private void checkOps() {
        // 20: 发送短信的AppOps操作码
        mOpsAlertDialog = mOpsChecker.checkOpAndConfirm(OpsChecker.OpsType.SMS, new int[] { 20 });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent makes initData read the new data URI; recipients from it are
        // appended to the current selection, not substituted.
        setIntent(intent);

        initData();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would outlive its window, so it is
        // closed first.
        if (mOpsAlertDialog != null && mOpsAlertDialog.isShowing()) {
            mOpsAlertDialog.dismiss();
        }
        // Releases the voice panel in case recognition is still running.
        mAsrPanel.destroy();
        UserEventReporter.setEventSource(mOldSource);
        super.onDestroy();
    }

    private void setupView() {
        // The root layout id comes from another module's resource class.
        mResizeLayout = (ResizeLayout) findViewById(com.syvaria.store.R.id.layout_root);
        mMmsToolPanel = (MmsToolPanel1) findViewById(R.id.layout_mms_toolbar);
        mSelectContactView = (SyvariaSelectContactView1) findViewById(R.id.select_contact_view);
        mMatchListView = (MatchContactListView) findViewById(R.id.list_match_contacts);
        mBtnCompleted = findViewById(R.id.layout_btn_bar);

        mSelectedListview = (SelectedListView) findViewById(R.id.listview_selected);
        mLayoutSelectList = findViewById(R.id.layout_selected_contact_list);

        mAsrPanel = (AsrPanel) findViewById(R.id.asr_panel);
    }

    private void initView() {
        mBridge.addReceiver(mSelectContactView);
        mBridge.addReceiver(mSelectedListview);
        mBridge.addReceiver(mMmsToolPanel);
        mBridge.addReceiver(mMatchListView);
        mMmsToolPanel.setBridge(mBridge);
        mSelectContactView.setBridge(mBridge);
        mSelectedListview.setBridge(mBridge);
        mMatchListView.setBridge(mBridge);

        mMmsToolPanel.setCallback(this);
        mSelectContactView.setSelectViewCallback(mSelectViewCallback);
        // The body is looked up under three keys in turn: this class's own extra, then "sms_body",
        // then Intent.EXTRA_TEXT; the first non-empty value wins, and nothing is added if all
        // three are empty.
        String smsBody = getIntent().getStringExtra(EXTRA_SMS_BODY);
        if (TextUtils.isEmpty(smsBody)) {
            // 通过统一入口中转发送短信该这里获取短信内容
            smsBody = getIntent().getStringExtra("sms_body");
        }
        if (TextUtils.isEmpty(smsBody)) {
            smsBody = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }
        if (!TextUtils.isEmpty(smsBody)) {
            mMmsToolPanel.addSmsBody(smsBody);
        }

        // Both the tool panel and this activity are told when the soft keyboard opens or closes.
        mResizeLayout.addInputKeyboardListener(mMmsToolPanel);
        mResizeLayout.addInputKeyboardListener(this);

        initData();
    }

    private void bindEvent() {
        mSelectContactView.setOnClickListener(mSelectContactClick);
        mBtnCompleted.setOnClickListener(mBtnCompletedClick);
        mSelectedListview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Recipients come from the intent data: the smsto: form first, the sms: form only when that
     * yields nothing. The value is split on commas and empty pieces are skipped, so
     * "smsto:123,,456" adds two recipients. Each number is looked up in contacts, and when no
     * contact matches, the number doubles as the display name.
     */
    private void initData() {
        String smsTo = getIntentDataSmsTo();
        if (TextUtils.isEmpty(smsTo)) {
            // 通过统一入口中转发送短信该这里获取收件电话号码
            smsTo = getIntentDataSms();
        }

        if (!TextUtils.isEmpty(smsTo)) {
            String[] phoneNumbers = smsTo.split(",");
            if (phoneNumbers != null) {
                for (String phoneNumber : phoneNumbers) {
                    if (TextUtils.isEmpty(phoneNumber)) {
                        continue;
                    }

                    ContactInfo contact = null;
                    PhoneNumberEx phoneNumberEx = PhoneNumberEx.valueOf(phoneNumber);
                    contact = ContactBiz.getInstance().findOneContactByPhoneNumber(phoneNumberEx);

                    SelectContactBridge.SelectedContact selectedContact = new SelectContactBridge.SelectedContact();
                    selectedContact.contactNumber = phoneNumber;
                    selectedContact.contactName = contact == null ? phoneNumber : contact.contactName;
                    mBridge.onSelected(selectedContact);
                }
            }
        }
    }

    /**
     * Returns everything after the first "smsto:" in the data string, URI-decoded, so
     * "smsto:123%2C456" becomes "123,456"; returns null when there is no data or the marker is
     * absent.
     */
    private String getIntentDataSmsTo() {
        Intent intent = getIntent();
        String url = intent.getDataString();
        if (url != null && url.contains("smsto:")) {
            return Uri.decode(url.substring(url.indexOf("smsto:") + "smsto:".length()));
        }
        return null;
    }

    /**
     * Like getIntentDataSmsTo but for the "sms:" marker, and the remainder is returned without URI
     * decoding, e.g. "sms:123" gives "123".
     */
    private String getIntentDataSms() {
        Intent intent = getIntent();
        String url = intent.getDataString();
        if (url != null && url.contains("sms:")) {
            return url.substring(url.indexOf("sms:") + "sms:".length());
        }
        return null;
    }

    /**
     * Does nothing while no recipient is selected; the first tap puts the view into edit mode, and
     * a tap while already editing opens the full selected-contact list.
     */
    private View.OnClickListener mSelectContactClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mBridge.getSelectedCount() <= 0) {
                return;
            }

            if (mSelectContactView.isEditMode()) {
                showSelectContactList();
            } else {
                mSelectContactView.intoEditMode();
            }
        }
    };

    private View.OnClickListener mBtnCompletedClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideSelectContactList();
        }
    };

    /**
     * Focus is dropped from both input views before the list overlay appears, and the keyboard is
     * hidden so it does not cover the list.
     */
    private void showSelectContactList() {
        mSelectContactView.clearFocus();
        mMmsToolPanel.clearFocus();
        mLayoutSelectList.setVisibility(View.VISIBLE);

        mSelectedListview.reload();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMmsToolPanel.getWindowToken(), 0);
    }

    /**
     * Gives focus back to the contact view, hides the overlay and toggles the soft keyboard, which
     * reopens it after showSelectContactList hid it.
     */
    private void hideSelectContactList() {
        mSelectContactView.handleFocus();
        mLayoutSelectList.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onOpened(int height) {
    }

    @Override
    public void onClosed(int height) {
    }

    @Override
    public void onFocusChanged(boolean focused) {
    }

    /**
     * Any request code is accepted. A non-null number list replaces the whole selection, because
     * the bridge is cleared first, whereas initData only appends. Unlike initData, empty entries
     * are not skipped here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> phoneNumbers = data.getStringArrayListExtra(EXTRA_SELECTED_PHONE_NUMBER);
            if (phoneNumbers != null) {
                mBridge.onClear();
                for (String phoneNumber : phoneNumbers) {
                    ContactInfo contact = null;
                    PhoneNumberEx phoneNumberEx = PhoneNumberEx.valueOf(phoneNumber);
                    contact = ContactBiz.getInstance().findOneContactByPhoneNumber(phoneNumberEx);

                    SelectContactBridge.SelectedContact selectedContact = new SelectContactBridge.SelectedContact();
                    selectedContact.contactName = contact == null ? phoneNumber : contact.contactName;
                    selectedContact.contactNumber = phoneNumber;
                    mBridge.onSelected(selectedContact);
                }
            }
        }
    }

    /**
     * Touch released on the tool panel: the contact view gives up focus so typing goes to the
     * message.
     */
    @Override
    public void onTouchUp() {
        mSelectContactView.clearFocus();
    }

    /**
     * The permission is checked through PackageManager. On Android M and later without it,
     * recording permission is requested with request code 0 and recognition is not started in this
     * call; below M, or with the permission, the panel is started at once.
     */
    @Override
    public void startAsr() {
        PackageManager pm = getPackageManager();
        String pkgName = getPackageName();
        int permission = pm.checkPermission(Manifest.permission.RECORD_AUDIO, pkgName);
        boolean hasPermission = (permission == PackageManager.PERMISSION_GRANTED);

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !hasPermission) {
            // 申请录音权限
            ActivityCompat.requestPermissions(MmsNewSmsActivity.this, new String[] { Manifest.permission.RECORD_AUDIO }, 0);
        } else {
            // 录音权限已经获取，可以录音
            boolean asrStarted = mAsrPanel.begin(mAsrCallback);
            // The panel is shown only if begin reported success, and the keyboard is hidden only
            // in that case.
            mAsrPanel.setVisibility(asrStarted ? View.VISIBLE : View.GONE);
            if (asrStarted) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mMmsToolPanel.getWindowToken(), 0);
            }
        }
    }

    /**
     * Only success, end and exit are acted on; begin, failure and volume callbacks are ignored.
     */
    private IAsrCallback mAsrCallback = new IAsrCallback() {

        @Override
        public void onBegin() {
        }

        @Override
        public void onSucceed(String asrTxt) {
            if (mAsrPanel.getVisibility() != View.VISIBLE) {
                // 如果ASR面板已经被关闭，则不处理结果文字
                return;
            }

            if (!TextUtils.isEmpty(asrTxt)) {
                mMmsToolPanel.addSmsBody(asrTxt);
            }
        }

        @Override
        public void onEnd() {
            onEndAsr();
        }

        @Override
        public void onFailed(int errorCode) {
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
     * Shared by onEnd and onExit: the panel is released, focus goes back to the message panel and
     * the keyboard is toggled so it returns after startAsr hid it.
     */
    private void onEndAsr() {
        mAsrPanel.destroy();
        mMmsToolPanel.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each change of the typed key in the contact view re-filters the match list.
     */
    private SyvariaSelectContactView1.ISelectViewCallback mSelectViewCallback = new SyvariaSelectContactView1.ISelectViewCallback() {

        @Override
        public void onChanged(String key) {
            mMatchListView.match(key);
        }
    };

    /**
     * Opens the composer with only a body and no recipients; SmsContentActivity uses this to
     * forward a message.
     */
    public static void startNewSmsActivity(Context context, String smsBody) {
        Intent intent = new Intent(context, MmsNewSmsActivity.class);
        intent.putExtra(EXTRA_SMS_BODY, smsBody);
        context.startActivity(intent);
    }
}
