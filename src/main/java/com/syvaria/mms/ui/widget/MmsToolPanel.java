/*
 * A compound SMS compose bar that inflates its own children, then resizes between a normal, a
 * half-full and a full height. Keyboard open and close events from ResizeLayout, touch-ups on the
 * edit field and appended text drive these changes. The half-full height depends on a sibling view
 * named by the "above" XML attribute. A send click reads the selected contacts from a
 * SelectContactBridge, which must be set first. It sends the text to each contact, then opens a
 * conversation or the message list and finishes the host activity. The chosen phone id and the
 * inserted SIM count decide whether one send button or two per-SIM buttons are shown.
 */
package com.syvaria.mms.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.db.SmsDraftDb;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.ui.widget.SyvariaEditText;
import com.syvaria.contact.ui.widget.ResizeLayout;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.library.tools.ReflectUtil;
import com.syvaria.mms.ui.MmsConversationActivity;
import com.syvaria.mms.ui.MmsListActivity;

import java.lang.reflect.Field;
import java.util.List;

public class MmsToolPanel extends LinearLayout implements SelectContactBridge.IBridgeReceiver
            , ResizeLayout.IInputKeyboardListener {

    private static final String TAG = "MmsToolPanel";

    /**
     * Values held in mStatus and returned by getToolStatus; each relayout method sets the matching
     * value.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_HALF_FULL = 1;  // 半屏
    public static final int STATUS_FULL = 2;

    private IMmsToolPanelCallback mCallback;
    private SelectContactBridge mBridge;

    private View mLayoutBtnPanel;
    private SyvariaEditText mEditText;
    private View mBtnChooseMmsPic;
    private View mBtnStartAsr;
    private View mBtnSendSms;

    private View mLayoutSingle;
    private View mLayoutMulti;
    private View mBtnMultiSendSms1;
    private View mBtnMultiSendSms2;

    private View mLayoutAsr;

    /**
     * Id of a sibling in the parent whose bottom edge marks the top of the half-full panel; it
     * stays 0 when the attribute is absent or not a resource.
     */
    private int mAboveResIds;

    private int mStatus;

    /**
     * -1 means no SIM was chosen for this conversation, which together with more than one inserted
     * SIM switches to the two per-SIM send buttons.
     */
    private int mMmsPhoneId = -1;

    public interface IMmsToolPanelCallback {
        public void onFocusChanged(boolean hasFocus);

        public void onTouchUp();

        public void startAsr();
    }

    public MmsToolPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this view puts the layout's children inside the panel, so onFinishInflate
        // can find them by id.
        LayoutInflater.from(context).inflate(R.layout.inc_mms_send_bar, this, true);
        mStatus = STATUS_NORMAL;
        mMmsPhoneId = -1;
        initAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        mLayoutBtnPanel = findViewById(R.id.layout_sms_btn_panel);
        mEditText = (SyvariaEditText)findViewById(R.id.edittext_sms);
        mBtnChooseMmsPic = findViewById(R.id.btn_choose_mms_pic);
        mBtnStartAsr = findViewById(R.id.btn_asr);
        mBtnSendSms = findViewById(R.id.btn_send_sms);
        mLayoutSingle = findViewById(R.id.layout_single_send_sms);
        mLayoutMulti = findViewById(R.id.layout_multi_send_sms);
        mBtnMultiSendSms1 = findViewById(R.id.btn_multi_send_sms_1);
        mBtnMultiSendSms2 = findViewById(R.id.btn_multi_send_sms_2);
        mLayoutAsr = findViewById(R.id.layout_asr);

        initView();
    }

    /**
     * Setting the id refreshes the send buttons at once, because the single versus multi choice
     * depends on it.
     */
    public void setPhoneId(int phoneId) {
        mMmsPhoneId = phoneId;
        updatePhoneBtnStatus();
    }

    private void updatePhoneBtnStatus() {
        int count = Plaforms.getPlaformManager().getInsertedSimCount(getContext());
        // Example: id -1 with 2 SIMs shows the multi layout; id 0 with 2 SIMs, or any id with 1
        // SIM, shows the single button.
        if (mMmsPhoneId == -1 && count > 1) {
            mLayoutSingle.setVisibility(GONE);
            mLayoutMulti.setVisibility(VISIBLE);
        } else {
            mLayoutSingle.setVisibility(VISIBLE);
            mLayoutMulti.setVisibility(GONE);
        }
    }

    public void setCallback(IMmsToolPanelCallback callback) {
        mCallback = callback;
    }

    /**
     * The text is appended after the current contents and the caret is moved to the end before the
     * panel returns to normal height.
     */
    public void addSmsBody(String text) {
        mEditText.setText(mEditText.getText() + text);
        mEditText.setSelection(mEditText.getText().length());
        relayoutToNormal();
    }

    public String getSmsBody() {
        // Trimmed here, whereas the send click reads the untrimmed text.
        return mEditText.getText().toString().trim();
    }

    /**
     * The caret goes to 0 first, then after 200 ms scrollY is animated from 0 to the height of
     * every line but the first, at 150 ms per line. With 4 lines of height 40 that is 0 to 120 px
     * over 600 ms. No animation runs below API 11.
     */
    public void scroll() {
        mEditText.setSelection(0);
        postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                final int mHideTimePerLine = 150;
                int time = mEditText.getLineCount() * mHideTimePerLine;
                int h = mEditText.getLineHeight() * (mEditText.getLineCount() - 1);

                int version = android.os.Build.VERSION.SDK_INT;
                if (version >= 11) {
                    ObjectAnimator mAnimator = ObjectAnimator.ofInt(mEditText, "scrollY", 0, h);
                    mAnimator.setInterpolator(new DecelerateInterpolator());
                    mAnimator.setDuration(time);
                    mAnimator.start();
                }
            }
        }, 200);
    }

    public int getToolStatus() {
        return mStatus;
    }

    private void initAttributes(AttributeSet attrs) {
        // A null namespace matches only an attribute written without a prefix, and 0 is the
        // fallback when it is missing.
        int aboveResId = attrs.getAttributeResourceValue(null, "above", 0);
        if (aboveResId > 0) {
            mAboveResIds = aboveResId;
        }
    }

    private void initView() {
        mEditText.setOnFocusChangeListener(mFocusChangeListener);
        mEditText.setOnTouchListener(mEditTextTouch);
        mEditText.addTextChangedListener(mTextWatcher);

        // -1 makes the click fall back to mMmsPhoneId, while 0 and 1 pin the send to those phone
        // ids.
        mBtnSendSms.setOnClickListener(new SendSmsClick(-1));
        mBtnMultiSendSms1.setOnClickListener(new SendSmsClick(0));
        mBtnMultiSendSms2.setOnClickListener(new SendSmsClick(1));
        mBtnStartAsr.setOnClickListener(mBtnStartAsrClick);

        // The button panel stays hidden in the normal state and is shown only by the half-full and
        // full relayouts.
        mLayoutBtnPanel.setVisibility(GONE);
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            mBtnSendSms.setEnabled(false);
        }

        if (!BuildInfo.ENABLE_SEND_MMS) {
            mBtnChooseMmsPic.setVisibility(View.GONE);
        }

        // The voice input area appears only when the platform supplies a recognizer that reports
        // support.
        IAsr asr = Plaforms.getPlaformManager().createAsr(getContext());
        if (asr != null && asr.isSupport()) {
            mLayoutAsr.setVisibility(View.VISIBLE);
        } else {
            mLayoutAsr.setVisibility(View.GONE);
        }

        updatePhoneBtnStatus();
    }

    /**
     * After 1.5 s on the main thread the panel grows to half-full, but only if the input method is
     * then in fullscreen mode.
     */
    private void onEditTextTouchUp() {
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFullScreenMode()) {
                    relayoutToHalfFull();
                }
            }
        }, 1500);
    }

    @Override
    public void setBridge(SelectContactBridge bridge) {
        mBridge = bridge;
    }

    /**
     * Selection changes are ignored here; the send click reads the bridge's current list instead.
     */
    @Override
    public void onAdded(final SelectContactBridge.SelectedContact c) {

    }

    @Override
    public void onRemoved(String selectedNumber) {

    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onOpened(final int keyboardHeight) {
        // Without the sibling id relayoutToHalfFull has no edge to measure from, so the keyboard
        // opening leaves the layout alone.
        if (mAboveResIds <= 0) {
            return;
        }

        Log.d(TAG, "onOpened height=" + keyboardHeight + " mAboveResIds=" + mAboveResIds);

        // Posting defers the check until pending work on the UI thread has run, so line count and
        // heights are read after that work.
        post(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "... "
                        + mEditText.getLineHeight() + " "
                        + mEditText.getLineCount() + " "
                        + mEditText.getHeight() + " mStatus="+mStatus
                        + " maxline="+ mEditText.getMaxLine()
                );

                // From normal the panel always grows to half-full; from another state it does so
                // only while the text fits maxLine. Example: 12 lines with a max of 8 keeps the
                // current state.
                if (mStatus == STATUS_NORMAL
                        || (mEditText.getLineCount() <= mEditText.getMaxLine())) {
                    relayoutToHalfFull();
                }
            }
        });
    }

    @Override
    public void onClosed(int keyboardHeight) {
        Log.d(TAG, "onClosed height=" + keyboardHeight);
        // Any keyboard close returns the panel to normal height, whatever the previous state.
        post(new Runnable(){
            @Override
            public void run() {
                relayoutToNormal();
            }
        });
    }

    /**
     * The current input method id is read from the manager's hidden mCurId field by reflection.
     * Any exception, including a missing field or a null id, is caught and the result stays false.
     */
    private boolean isFullScreenMode() {
        boolean isFullScreenMode = false;

        // the Baidu input method is always treated as full screen
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            Field mCurIdF = imm.getClass().getDeclaredField("mCurId");
            mCurIdF.setAccessible(true);
            // id of the current input method, read from the imm object
            String curInputMethodId = (String) ReflectUtil.getFieldValue(imm, mCurIdF);
            // This match returns before isFullscreenMode is consulted.
            if (curInputMethodId.contains("com.baidu.input_miold")) {
                return true;
            }

            isFullScreenMode = imm.isFullscreenMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFullScreenMode;
    }

    private void relayoutToHalfFull() {
        mStatus = STATUS_HALF_FULL;
        mLayoutBtnPanel.setVisibility(VISIBLE);
        mEditText.requestFocus();
        // The cast and lookup assume a ViewGroup parent containing the sibling; a missing sibling
        // makes the next line throw.
        View above = ((ViewGroup)getParent()).findViewById(mAboveResIds);

        int bottom = above.getBottom();
        int ph = ((ViewGroup)getParent()).getHeight();

        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // Example: parent height 1200 and sibling bottom 300 give a panel height of 900, filling
        // the space below the sibling.
        lp.height = ph - bottom;
        this.setLayoutParams(lp);

        mEditText.setGravity(Gravity.TOP);
        Log.d(TAG, "relayoutToHalfFull bottom=" + bottom + " ph=" + ph + " h=" + lp.height);
    }

    private void relayoutToFull() {
        mStatus = STATUS_FULL;
        mLayoutBtnPanel.setVisibility(VISIBLE);
        mEditText.requestFocus();
        int ph = ((ViewGroup)getParent()).getHeight();

        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // The panel takes the parent's full height, with no sibling offset.
        lp.height = ph;
        this.setLayoutParams(lp);

        mEditText.setGravity(Gravity.TOP);
        Log.d(TAG, "relayoutToFull parentHeight=" + ph);
    }

    private void relayoutToNormal() {
        mStatus = STATUS_NORMAL;
        mLayoutBtnPanel.setVisibility(GONE);

        // The base height comes from a dimension and grows by 1.3 for multi-line text: 100 px
        // becomes 130 px.
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.mms_tool_panel);
        if (mEditText.getLineCount() > 1) {
            h = (int)(h * 1.3f);
        }

        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // Before the view has layout params only the status and button panel change.
        if (lp != null) {
            lp.height = h;
            this.setLayoutParams(lp);
            mEditText.setGravity(Gravity.CENTER_VERTICAL);
        }
        Log.d(TAG, "relayoutToNormal height=" + h);
    }

    private OnTouchListener mEditTextTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mCallback != null) {
                    mCallback.onTouchUp();
                }
                onEditTextTouchUp();
            }

            // Returning false lets the EditText still handle the touch for focus and caret
            // placement.
            return false;
        }
    };

    private OnClickListener mBtnStartAsrClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing focus fires mFocusChangeListener, which hides the keyboard before the
            // callback starts voice input.
            mEditText.clearFocus();
            if (mCallback != null) {
                mCallback.startAsr();
            }
        }
    };

    private OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus loss the soft keyboard for this window is hidden before the callback is
            // told.
            if (!hasFocus) {
                InputMethodManager imm =
                        (InputMethodManager)getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            if (mCallback != null) {
                mCallback.onFocusChanged(hasFocus);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This toggles only the single send button; the two per-SIM buttons stay enabled
            // whatever the text.
            if (TextUtils.isEmpty(s)) {
                mBtnSendSms.setEnabled(false);
            } else {
                mBtnSendSms.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private class SendSmsClick implements OnClickListener {

        private int mPhoneId = -1;

        private SendSmsClick(int _phoneId) {
            mPhoneId = _phoneId;
        }

        @Override
        public void onClick(View v) {
            // The raw text is used, so whitespace-only input passes this check and is sent.
            String sms = mEditText.getText().toString();
            if (TextUtils.isEmpty(sms)) {
                ToastUtil.showTimeShort(getContext().getString(R.string.mms_send_sms_failed_sms_empty_hint));
                return;
            }

            if (mCallback != null) {
                mCallback.onTouchUp();
            }

            // mBridge must be set through setBridge before any click, or this dereference fails.
            List<SelectContactBridge.SelectedContact> list = mBridge.getSelectedContacts();
            if (list.isEmpty()) {
                ToastUtil.showTimeShort(getContext().getString(R.string.mms_send_sms_failed_contact_empty_hint));
                return;
            }

            // The button's id is used unless it is -1, in which case the panel's id is used.
            // Either way, a phone id the platform reports as absent becomes -1. Example: pressing
            // the second SIM button with no phone at id 1 sends with -1.
            int phoneId = mPhoneId;
            if (phoneId == -1) {
                phoneId = mMmsPhoneId;
            }

            if (!Plaforms.getPlaformManager().isPhoneExist(getContext(), phoneId)) {
                phoneId = -1;
            }

            boolean failed = false;

            // Every contact is attempted even after a failure; a null result from sendAndStoreSms
            // marks the batch failed.
            for (SelectContactBridge.SelectedContact c : list) {
                if (XmsBiz.getInstance().sendAndStoreSms(sms, PhoneNumberEx.valueOf(c.contactNumber), phoneId) == null) {
                    failed = true;
                }
            }

            // On any failure the text stays in the field and the activity stays open.
            if (failed) {
                ToastUtil.showTimeShort(getContext().getString(R.string.mms_send_sms_failed));
            } else {
                if (list.size() == 1) {
                    ContactInfo info = ContactBiz.getInstance().findOneContactByPhoneNumber(PhoneNumberEx.valueOf(list.get(0).contactNumber));
                    // A recipient with no matching contact is opened with contact id 0.
                    long contactId = 0;
                    if(info != null){
                        contactId = info.contactId;
                    }

                    MmsConversationActivity.startMmsConversationAct(getContext(), contactId, list.get(0).contactNumber);
                } else {
                    MmsListActivity.startMmsListActivity(getContext());
                }

                mEditText.setText("");

                // The host is finished only when the context is an Activity.
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                }
            }

            // Drafts for every recipient are deleted whether or not the send failed.
            if (BuildInfo.ENABLE_SMS_DRAFT) {
                for (SelectContactBridge.SelectedContact c : list) {
                    // 短信还在草稿箱的则删除
                    String cNumberStr = PhoneNumberEx.valueOf(c.contactNumber).numberNoIp;
                    SmsDraftDb.getInstance().delete(cNumberStr);
                }
            }

        }
    }
}
