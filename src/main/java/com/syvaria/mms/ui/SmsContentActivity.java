/*
 * Shows one stored SMS, given its id, and offers actions on it. initData loads the message and its
 * body and finishes the activity before any view work if the id is missing or unknown. Tapping the
 * content reads it aloud through TTSManager when the SMS-voice setting is on, and otherwise offers
 * a dialog leading to that setting. After that dialog sends the user to the settings screen, later
 * resumes schedule reading after 500 ms. Speech is stopped on pause, on destroy, on volume-down
 * and before a delete. Delete, forward and a menu for delete/copy/cancel act on the loaded
 * message.
 */
package com.syvaria.mms.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.common.foundation.tts.ITTSCallback;
import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.foundation.tts.TTSTask;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.LocaleUtil;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.SmsInfo;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.settings.SwitchSettingsActivity;

import java.util.Arrays;

/**
 * Views are wired only after initData succeeds, so every handler below can rely on mSmsInfo being
 * non-null and mSmsBody being a string.
 */
public class SmsContentActivity extends BaseActivity {

    // 启动参数：短信id
    private static final String EXTRA_SMS_ID = "extra_sms_id";

    private View mRootView;
    private TextView mTextContactName;
    private TextView mTextContactTime;
    private TextView mTextSmsContent;
    private Button mBtnDelete;
    private Button mBtnForward;
    private Button mBtnMore;

    /**
     * Loaded by initData; its xmsId is what the delete actions remove.
     */
    private SmsInfo mSmsInfo;
    private String mSmsBody;
    private View mScrollView;

    /**
     * Set when the user chooses to open the voice setting from the TTS dialog and never cleared,
     * so each later onResume schedules reading while the setting is enabled.
     */
    private boolean mReadSmsOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.disableSetWindowFlags();
        super.setContentView(R.layout.act_sms_content);
        super.setFullScreenInWindow();

        // finish() alone does not stop onCreate, hence the return; setupView and the rest never
        // run without a message.
        if (!initData()) {
            finish();
            return;
        }

        setupView();
        initView();
        bindEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While speech is playing, volume-down stops it and the key is consumed; in every other
        // case the key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && TTSManager.getInstance().isSpeaking()) {
            TTSManager.getInstance().stop();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // mDialog is only set by showTtsDialog, so it may still be null here.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // A delayed read scheduled by onResume could otherwise fire after the screen is gone.
        SyvariaApplication.getInstance().removeFromMainThread(startTtsTask);
        TTSManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (TTSManager.getInstance().isSpeaking()) {
            TTSManager.getInstance().stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The read is delayed by 500 ms; onResume does not check TTS availability, so startTts
        // does it.
        if (mReadSmsOnResume) {
            if (SettingBiz.getInstance().isEnableSmsVoice()) {
                SyvariaApplication.getInstance().runOnMainThread(startTtsTask, 500L);
            }
        }

        super.onResume();
    }

    /**
     * Returns false for a missing or non-positive id (the default -1 included) and for an id with
     * no stored message. A null body becomes "" so reading, copying and forwarding always get a
     * string.
     */
    private boolean initData() {
        Intent intent = getIntent();
        long smsId = intent.getLongExtra(EXTRA_SMS_ID, -1L);
        if (smsId <= 0) {
            return false;
        }

        mSmsInfo = XmsBiz.getInstance().getSms(smsId);
        if (mSmsInfo == null) {
            return false;
        }

        mSmsBody = XmsBiz.getInstance().getSmsBodyOf(smsId);
        if (mSmsBody == null) {
            mSmsBody = "";
        }

        return true;
    }

    private void setupView() {
        mRootView = findViewById(com.syvaria.store.R.id.layout_root);
        mTextContactName = (TextView) findViewById(R.id.text_contact_name);
        mTextContactTime = (TextView) findViewById(R.id.text_sms_time);
        mTextSmsContent = (TextView) findViewById(R.id.text_sms_content);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        mBtnForward = (Button) findViewById(R.id.btn_forward);
        mScrollView = findViewById(R.id.scrollview);
        mBtnMore = (Button) findViewById(R.id.btn_more);
    }

    private void initView() {
        // Opaque white background.
        mRootView.setBackgroundColor(0xFFFFFFFF);
        // The contact lookup may find nothing; the display helper is also given the number to work
        // with.
        ContactInfo contact = ContactBiz.getInstance().findOneContactByPhoneNumber(mSmsInfo.phoneNumberEx);
        mTextContactName.setText(ContactInfoHelper.getDisplayName(this, contact, mSmsInfo.phoneNumberEx));
        mTextContactTime.setText(TimeUtil.simpleFormat(this, mSmsInfo.date));
        mTextSmsContent.setText(mSmsBody);
    }

    private void bindEvent() {
        mRootView.setOnClickListener(mTtsClickListener);
        mTextSmsContent.setOnClickListener(mTtsClickListener);
        // Treats a press and release at most 100 ms apart as a tap on the content: a press at 1000
        // ms released at 1080 ms reads aloud, one released at 1150 ms does not. Returning false
        // leaves scrolling to the scroll view.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            private long pressedTime;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressedTime = SystemClock.uptimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long clickTime = SystemClock.uptimeMillis();
                    if (clickTime - pressedTime <= 100) {
                        mTtsClickListener.onClick(view);
                    }
                }
                return false;
            }
        });
        mBtnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Speech is stopped before the confirmation dialog so it does not go on reading a
                // message about to be deleted.
                TTSManager.getInstance().stop();
                final SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(SmsContentActivity.this);
                builder.setContent(getString(R.string.mms_sms_content_delete_sms_hint));
                builder.setButtonOK(getString(R.string.text_delete), new SyvariaAlertDialog.IDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        // The message is deleted by its xmsId and the screen closes, since nothing
                        // is left to show.
                        XmsBiz.getInstance().deleteMultiXms(Arrays.asList(new Long[]{mSmsInfo.xmsId}), null );
                        SmsContentActivity.this.finish();
                    }
                });

                builder.setButtonCancel(getString(R.string.text_cancel), null);
                builder.create().show();
            }
        });
        mBtnForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwarding opens the composer with this body prefilled and no recipients, then
                // closes this screen.
                MmsNewSmsActivity.startNewSmsActivity(SmsContentActivity.this, mSmsBody);
                SmsContentActivity.this.finish();
            }
        });
        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
    }

    /**
     * Builds a fresh menu on every tap: delete with confirmation, copy to clipboard, and cancel.
     */
    private void showMoreMenu() {
        final SyvariaMenuDialog dialog = new SyvariaMenuDialog(this);
        dialog.addMenuItem(getString(R.string.text_sms_content_more_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSManager.getInstance().stop();
                final SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(SmsContentActivity.this);
                builder.setContent(getString(R.string.mms_sms_content_delete_sms_hint));
                builder.setButtonOK(getString(R.string.text_delete), new SyvariaAlertDialog.IDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        XmsBiz.getInstance().deleteMultiXms(Arrays.asList(new Long[]{mSmsInfo.xmsId}), null );
                        SmsContentActivity.this.finish();
                    }
                });
                builder.setButtonCancel(getString(R.string.text_cancel), null);
                builder.create().show();
                // The menu is dismissed while the confirmation is shown.
                dialog.dismiss();
            }
        });
        dialog.addMenuItem(getString(R.string.text_sms_content_more_copy), new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // API 11 added the ClipData clipboard; older releases only have the deprecated
                // text clipboard.
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, mSmsBody);
                    clipboard.setPrimaryClip(clip);
                } else {
                    @SuppressWarnings("deprecation")
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(mSmsBody);
                }
                // The confirmation toast is shown after either branch; the menu stays open after
                // copying.
                ToastUtil.showTimeShort(getString(R.string.text_sms_content_more_copy_msg));
            }
        });
        dialog.addMenuItem(getString(R.string.menu_dialog_cancel_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private SyvariaAlertDialog mDialog;

    /**
     * Tapping while speech plays stops it. Otherwise the body is read when the voice setting is on
     * and TTS is usable. If not, the dialog appears only while the user has not turned it off and
     * the current locale is supported.
     */
    private View.OnClickListener mTtsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TTSManager.getInstance().isSpeaking()) {
                TTSManager.getInstance().stop();
                return;
            }

            // 如果短信语音设置开关打开，则播放短信内容
            if (SettingBiz.getInstance().isEnableSmsVoice() && TTSManager.getInstance().checkTtsValid()) {
                SyvariaApplication.getInstance().runOnMainThread(startTtsTask);
            } else {
                if (!LauncherConfig.getInstance().isDisableTtsDialog() && LocaleUtil.isSupportLocale()) {
                    showTtsDialog();
                }
            }
        }
    };

    /**
     * "Go" marks the screen to read on return and opens the SMS-voice switch setting. The cancel
     * button turns this dialog off through LauncherConfig, so mTtsClickListener no longer shows
     * it.
     */
    private void showTtsDialog() {
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
        builder.setContent(getString(R.string.mms_not_enable_tts));
        builder.setButtonOK(getString(R.string.alert_go_text), new SyvariaAlertDialog.IDialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                mReadSmsOnResume = true;
                SwitchSettingsActivity.startSwitchSettingsAct(SmsContentActivity.this, SwitchSettingsActivity.SettingType.SMS_VOICE);
            }
        });
        builder.setButtonCancel(getString(R.string.alert_disable_dialog_text), new SyvariaAlertDialog.IDialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                LauncherConfig.getInstance().disableTtsDialog(true);
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }


    /**
     * Kept in a field so the same instance can be removed from the main thread queue in onDestroy.
     */
    private Runnable startTtsTask = new Runnable() {
        @Override
        public void run() {
            startTts();
        }
    };

    /**
     * Checks TTS validity again because the onResume path schedules this without a check, and
     * shows a toast if TTS is not installed. The completion callback stops the manager once the
     * body has been spoken.
     */
    private void startTts() {
        if (!TTSManager.getInstance().checkTtsValid()) {
            ToastUtil.showTimeShort(getString(R.string.mms_new_sms_tts_not_install));
            return;
        }
        TTSTask task = new TTSTask();
        task.content = mSmsBody ;
        task.callback = new ITTSCallback() {

            @Override
            public void onCompleted() {
                TTSManager.getInstance().stop();
            }
        };
        TTSManager.getInstance().speak(task);
    }

    /**
     * The id must be positive, or initData rejects it and the screen closes at once.
     */
    public static void startSmsContentActivity(Context context, long smsId) {
        Intent intent = new Intent(context, SmsContentActivity.class);
        intent.putExtra(EXTRA_SMS_ID, smsId);

        context.startActivity(intent);
    }
}
