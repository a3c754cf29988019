/*
 * The screen takes a phone number from the launching intent, lets the user request an SMS code and
 * type it in, then checks the code with VerifyCodeManager. init reads the extras, picks the layout
 * and title, registers the SMS receiver and listener, and starts a 60-second countdown that keeps
 * the resend button disabled. getCode sends the request to getVerifyCode or getLoginCode depending
 * on codeType and isNoPwd, and getVerifyCode can switch the flow to SMS login when the number is
 * already registered without a password. onNext checks the code and either fetches user info for
 * SMS login or opens PasswordActivity, whose OK result is passed back to the caller.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.manager.VerifyCodeManager;
import com.syvaria.account.biz.manager.VerifyCodeManager.VerifyCodeType;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.consts.LoginConsts.LoginInfoType;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.processor.UserInfoProcessor;
import com.syvaria.account.receiver.SmsReceiver;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.InputMethodUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.ToastUtil;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.account.widget.MyScrollView;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class VerifyCodeActivity extends SyvariaBaseActivity {

    /**
     * Seconds left on the resend countdown; showStatus sets it to 60 and the scheduled task
     * decrements it on the UI thread.
     */
    private final AtomicInteger sec = new AtomicInteger();
    private String phone;
    /**
     * Layout and header style from "extra_type": UIConsts.TYPE_BOOT selects act_verify_code, any
     * other value act_verify_code_2, and the value is also forwarded to PasswordActivity.
     */
    private int type;
    /**
     * Handle to the running countdown task; showStatus replaces it on each call, and it is
     * cancelled when the count reaches zero or the activity is destroyed.
     */
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Kind of code that is requested and checked; after a successful getLoginCode it becomes
     * SMS_LOGIN, so onNext checks the code with the current value, not the one from the intent.
     */
    private final AtomicInteger codeType = new AtomicInteger(VerifyCodeType.REGISTER);
    /**
     * True when the number goes through password-less SMS login; set when code_type is SMS_LOGIN
     * or when the server reports an existing account that has no password, and from then on
     * getCode requests login codes unless codeType is FIND_PWD.
     */
    private final AtomicBoolean isNoPwd = new AtomicBoolean(false);

    private TextView tvPhone;
    private EditText etCode;
    private Button btnGetCode;

    private SyvariaProgressDialog mProgressDialog;

    /**
     * Kept in a field so removeSmsListener can unregister the same instance that was added.
     */
    private VerifyCodeManager.SmsListener listener;
    private SmsReceiver smsReceiver;

    private final JLogger logger = JLogger.getLogger(this.getClass().getSimpleName());

    private String appId;
    private String redirectUrl;
    private int returnType;
    private UserInfoProcessor mInfoProcessor;
    /**
     * True only when a return_type other than LoginInfoType.NONE was supplied; it is handed to
     * getUserInfo after an SMS login.
     */
    private boolean mIsExternal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        phone = getIntent().getStringExtra("extra_phone");
        type = getIntent().getIntExtra("extra_type", UIConsts.TYPE_DEFAULT);
        //单点登陆入口
        this.appId = getIntent().getStringExtra("app_id");
        this.redirectUrl = getIntent().getStringExtra("redirect_url");
        this.returnType = getIntent().getIntExtra("return_type", LoginInfoType.NONE);

        // startActivity and startActivityForResult never put "return_type", so on those paths
        // returnType falls back to NONE and mIsExternal is false.
        this.mIsExternal = returnType != LoginInfoType.NONE;

        int ct = getIntent().getIntExtra("code_type", VerifyCodeType.REGISTER);
        this.codeType.set(ct);
        // Starting directly in SMS-login mode means getCode goes straight to getLoginCode rather
        // than first trying getVerifyCode.
        if (ct == VerifyCodeType.SMS_LOGIN) {
            this.isNoPwd.set(true);
        }

        switch (type) {
            case UIConsts.TYPE_BOOT:
                setContentView(R.layout.act_verify_code);
                break;
            default:
                setContentView(R.layout.act_verify_code_2);
                break;
        }
        TransparentBackgroundUtil.setTransparent(this);
        HeaderHolder header = new HeaderHolder(this.getWindow().getDecorView());
        header.setType(HeaderHolder.TYPE_NO_MENU);
        UiUtil.processHeader(header, type);
        // FIND_PWD and SMS_LOGIN each get their own title; every other code type, REGISTER
        // included, shows the registration title.
        switch (this.codeType.get()) {
            case VerifyCodeType.FIND_PWD:
                header.tvTitle.setText(R.string.find_password);
                break;
            case VerifyCodeType.SMS_LOGIN:
                header.tvTitle.setText(R.string.verify_code_login);
                break;
            default:
                header.tvTitle.setText(R.string.register_syvaria_account);
                break;
        }
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);

        MyScrollView layoutMiddle = (MyScrollView) findViewById(R.id.layout_middle);
        // Touching the scrollable middle area hides the soft keyboard.
        layoutMiddle.setTouchCallback(new MyScrollView.TouchCallback() {
            @Override
            public void onTouchEvent(MotionEvent ev) {
                hideInputMethod();
            }
        });
        tvPhone.setText(phone);

        mInfoProcessor = new UserInfoProcessor(this, this.appId, this.redirectUrl);

        // Calling showStatus here disables the resend button for the first 60 seconds after the
        // screen opens, even though no request is sent from init.
        addSmsListener();
        showStatus();
    }

    private void addSmsListener() {
        smsReceiver = new SmsReceiver();
        // The receiver is registered for incoming SMS broadcasts here and unregistered in
        // removeSmsListener, so these two calls must stay paired.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        registerReceiver(smsReceiver, filter);

        listener = new VerifyCodeManager.SmsListener() {
            @Override
            public void onReceiveCode(final String phoneNumber, final String body, final String code) {
                // Posts to the main handler so the views are touched on the UI thread, whatever
                // thread delivers the code.
                AppHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        logger.debug(String.format("onReceiveCode phoneNumber=%s", phoneNumber));
                        // A parsed code fills the field and is selected, so typing replaces it;
                        // when no code was extracted, the sender and body are shown in an alert
                        // instead.
                        if (!TextUtils.isEmpty(code)) {
                            etCode.setText(code);
                            etCode.selectAll();
                        }
                        else {
                            AlertUtil.showKnownAlert(VerifyCodeActivity.this, phoneNumber, body);
                        }
                    }
                });
            }
        };
        VerifyCodeManager.getInstance().addListener(listener);
    }

    /**
     * Undoes both registrations from addSmsListener; onDestroy calls it.
     */
    private void removeSmsListener() {
        VerifyCodeManager.getInstance().removeListener(listener);
        unregisterReceiver(smsReceiver);
    }

    private void hideInputMethod() {
        InputMethodUtil.hideInputMethod(this);
    }

    public void onGetCode(View v) {
        getCode();
    }

    private void getCode() {
        // The network check comes before showStatus, so no countdown starts while offline.
        if (!NetworkUtil.isConnected()) {
            AlertUtil.showNetworkAlert(this);
            return;
        }
        showStatus();

        // FIND_PWD always uses getVerifyCode, even if isNoPwd was set; for any other type, isNoPwd
        // decides between the login code and the regular code.
        if (this.codeType.get() == VerifyCodeType.FIND_PWD) {
            getVerifyCode();
        }
        else if (isNoPwd.get()) {
            getLoginCode();
        }
        else {
            getVerifyCode();
        }
    }

    /**
     * Disables and greys out the resend button and restarts the countdown from 60.
     */
    private void showStatus() {
        btnGetCode.setClickable(false);
        btnGetCode.setEnabled(false);
        btnGetCode.setTextColor(getResources().getColor(R.color.devider_grey));

        sec.set(60);
        btnGetCode.setText(String.format(getString(R.string.x_seconds), sec.get()));
        // Cancelling the previous task keeps a single countdown running; otherwise two tasks would
        // each decrement sec, and the count would drop twice per second.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        // Counts down once per second until the code can be requested again
        scheduledFuture = AppHelper.getExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The executor thread must not touch the button, so each tick is posted to the
                // view's UI thread.
                btnGetCode.post(new Runnable() {
                    @Override
                    public void run() {
                        int s = sec.decrementAndGet();
                        // The check uses <= 0 rather than == 0, so a tick already queued when the
                        // task is cancelled still leaves the button enabled instead of showing a
                        // negative count.
                        if (s <= 0) {
                            scheduledFuture.cancel(true);
                            btnGetCode.setText(R.string.get_verify_code_again);
                            btnGetCode.setClickable(true);
                            btnGetCode.setEnabled(true);
                            btnGetCode.setTextColor(getResources().getColor(R.color.black));
                        }
                        else {
                            btnGetCode.setText(String.format(getString(R.string.x_seconds), sec.get()));
                        }
                    }
                });
            }
        }, 1000L, 1000L, TimeUnit.MILLISECONDS);
    }

    private void getVerifyCode() {
        showProgressDialog(getString(R.string.processing));
        new AsyncTask<Void, Void, VerifyCodeManager.RequestVerifyCodeResult>() {
            @Override
            protected void onPreExecute() {}

            @Override
            protected VerifyCodeManager.RequestVerifyCodeResult doInBackground(Void... params) {
                // The request uses the current codeType, which is REGISTER or FIND_PWD on this
                // path.
                VerifyCodeManager.RequestVerifyCodeResult r = VerifyCodeManager.getInstance().requestVerifyCode(codeType.get(), phone, "0");
                return r;
            }

            @Override
            protected void onPostExecute(VerifyCodeManager.RequestVerifyCodeResult result) {
                dismissProgressDialog();
                if (RequestHelper.isSyvariaResultOk(result)) {
                    String msg = String.format(getString(R.string.request_verify_code_succeed), phone);
                    AlertUtil.showErrorInfo(msg);
                }
                else {
                    // Failures are split three ways: a null result, a transport-level status that
                    // is not OK (shown through getRequestErrorInfo), and a server status handled
                    // below.
                    if (result == null) {
                        AlertUtil.showErrorInfo(R.string.result_is_null);
                    }
                    else {
                        if (result.getRequestStatus() != Consts.RequestStatus.OK) {
                            AlertUtil.showErrorInfo(null, RequestHelper.getRequestErrorInfo(result));
                        }
                        else {
                            // An already-registered number with no password switches to SMS login
                            // and requests a login code at once; a number that has a password gets
                            // an alert and the screen closes.
                            if (result.getResponseStatus() == SyvariaStatus.REGISTER_ACCOUNT_ERROR_EXIST) {
                                if (result.getHasPwd() == VerifyCodeManager.HasPwd.NO) {
                                    isNoPwd.set(true);
                                    // getLoginCode opens its own progress dialog, which is why the
                                    // dialog was dismissed above before this call.
                                    getLoginCode();
                                } else {
                                    AlertUtil.showErrorInfo(R.string.phone_already_registered);
                                    finish();
                                }
                            }
                            else {
                                // Any other server status shows the message the server returned.
                                AlertUtil.showErrorInfo(null, result.getMessage());
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    private void getLoginCode() {
        showProgressDialog(getString(R.string.processing));
        new AsyncTask<Void, Void, VerifyCodeManager.RequestVerifyCodeResult>() {
            @Override
            protected void onPreExecute() {}

            @Override
            protected VerifyCodeManager.RequestVerifyCodeResult doInBackground(Void... params) {
                VerifyCodeManager.RequestVerifyCodeResult r = VerifyCodeManager
                        .getInstance().requestVerifyCode(VerifyCodeType.SMS_LOGIN,
                                phone, "0");
                return r;
            }

            @Override
            protected void onPostExecute(VerifyCodeManager.RequestVerifyCodeResult result) {
                dismissProgressDialog();
                if (RequestHelper.processSyvariaResult(result, null)) {
                    // codeType changes only after a successful login-code request, so on failure
                    // onNext still checks the code with the previous type.
                    codeType.set(VerifyCodeType.SMS_LOGIN);
                    String msg = String.format(getString(R.string.request_verify_code_succeed), phone);
                    AlertUtil.showErrorInfo(msg);
                }
            }
        }.execute();
    }

    public void onNext(View v) {
        // The field must be non-empty and the network connected before the check request is sent;
        // otherwise the method returns without showing the dialog.
        final String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showTimeShort(R.string.please_input_verify_code);
            etCode.requestFocus();
            return;
        }
        if (!NetworkUtil.isConnected()) {
            AlertUtil.showNetworkAlert(this);
            return;
        }
        showProgressDialog(getString(R.string.checking_verify_code));

        new AsyncTask<Void, Void, RequestResult>() {
            @Override
            protected void onPreExecute() {}

            @Override
            protected RequestResult doInBackground(Void... params) {
                // The check sends the current codeType, so a switch made by getLoginCode takes
                // effect here.
                RequestResult r = VerifyCodeManager.getInstance().checkVerifyCode(codeType.get(), phone, "0", code, RequestHelper.getRoleType());
                return r;
            }

            @Override
            protected void onPostExecute(RequestResult result) {
                dismissProgressDialog();

                if (RequestHelper.processSyvariaResult(result, null)) {
                    if (codeType.get() == VerifyCodeType.SMS_LOGIN) {//快捷登陆
                        // An SMS login finishes through UserInfoProcessor without a password
                        // screen, using the mIsExternal and returnType values from init.
                        mInfoProcessor.getUserInfo(mIsExternal, returnType, null);
                    }
                    else {
                        // REGISTER is the default; only FIND_PWD maps to a different password
                        // type.
                        int pwdType = PasswordActivity.PasswordType.REGISTER;
                        switch (codeType.get()) {
                            case VerifyCodeType.FIND_PWD:
                                pwdType = PasswordActivity.PasswordType.FIND_PWD;
                                break;
                            default:
                                break;
                        }
                        // Uses request code 1; the result comes back to onActivityResult.
                        PasswordActivity.startActivityForResult(VerifyCodeActivity.this, 1, phone, type, pwdType);
                    }
                }
            }
        }.execute();
    }

    public void onCancel(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.debug(String.format("onActivityResult resultCode=%d, type=%d", resultCode, type));
        // On RESULT_OK the password screen's data is passed on to this screen's caller and this
        // screen closes; any other result leaves it open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the dialog and the countdown before removing the SMS hooks, so no UI update is
        // left queued for a finished activity.
        dismissProgressDialog();
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        removeSmsListener();
        super.onDestroy();
    }

    /**
     * Launches without app_id, redirect_url or return_type, so the new screen treats the login as
     * not external.
     */
    public static void startActivity(Context ctx, String phone, int type, int codeType) {
        Intent intent = new Intent(ctx, VerifyCodeActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_type", type);
        intent.putExtra("code_type", codeType);

        ctx.startActivity(intent);
    }

    public static void startActivityForResult(Activity act, int requestCode, String phone, int type, int codeType) {
        Intent intent = new Intent(act, VerifyCodeActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_type", type);
        intent.putExtra("code_type", codeType);

        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The only launcher that passes the values UserInfoProcessor and mIsExternal depend on.
     */
    public static void startActivityForResultAndInfo(Activity act, int requestCode, String phone,
                                                     int type, int codeType, String appId, String redirectUrl, int returnType) {
        Intent intent = new Intent(act, VerifyCodeActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_type", type);
        intent.putExtra("code_type", codeType);
        intent.putExtra("app_id", appId);
        intent.putExtra("redirect_url", redirectUrl);
        intent.putExtra("return_type", returnType);

        act.startActivityForResult(intent, requestCode);
    }

    private void showProgressDialog(String message) {
        // Any existing dialog is dismissed first, so the field only ever tracks one dialog; the
        // new one cannot be cancelled by the user while a request is running.
        dismissProgressDialog();

        mProgressDialog = new SyvariaProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog() {
        AlertUtil.dismissDialog(mProgressDialog);
        // The field is cleared so that a later call creates a fresh dialog instead of reusing one
        // that was already dismissed.
        mProgressDialog = null;
    }

}
