/*
 * Shows a phone-and-password sign-in screen and runs the login request, a recovery prompt after
 * repeated failures, and the password recovery chain. init reads the extras written by the static
 * start helpers, picks a layout, prefills the phone field, and builds the UserInfoProcessor that
 * both success paths hand off to. The login callback is reposted to the main handler before it
 * touches dialogs. Recovery results come back through onActivityResult, which chains to
 * RegSucceedActivity and then to the processor. Both dialogs are kept in fields so onDestroy can
 * dismiss them before releasing the processor.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.manager.VerifyCodeManager.VerifyCodeType;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.PhoneUtil;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.consts.LoginConsts.LoginInfoType;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.manager.CallerManager;
import com.syvaria.account.processor.UserInfoProcessor;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.InputMethodUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.ToastUtil;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.account.widget.MyScrollView;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class LoginActivity extends SyvariaBaseActivity {

    private SyvariaProgressDialog mProgressDialog;
    private SyvariaAlertDialog mFindPwdAlertDialog;
    /**
     * Counts LOGIN_FAILED responses since the last successful login. A success resets it to 0, and
     * at 2 or more the recovery prompt replaces the normal error handling.
     */
    private final AtomicInteger loginFailedNum = new AtomicInteger(0);

    private EditText etPhone;
    private EditText etPwd;

    private int type;
    private String appId;
    private String redirectUrl;
    private int returnType;
    private String mPhone;
    private UserInfoProcessor mInfoProcessor;
    /**
     * True whenever the launcher supplied a return_type other than LoginInfoType.NONE. It is
     * passed with returnType to every getUserInfo call.
     */
    private boolean mIsExternal;

    private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // These keys match the ones the static start helpers write. When startActivity is used,
        // only extra_type is set, so appId, redirectUrl and mPhone stay null and returnType falls
        // back to NONE.
        type = getIntent().getIntExtra("extra_type", UIConsts.TYPE_DEFAULT);
        appId = getIntent().getStringExtra("app_id");
        redirectUrl = getIntent().getStringExtra("redirect_url");
        returnType = getIntent().getIntExtra("return_type", LoginInfoType.NONE);
        mPhone = getIntent().getStringExtra("extra_phone");
        mIsExternal = returnType != LoginInfoType.NONE;
        CallerManager.getInstance().recordCallingPackage(this);
        // TYPE_BOOT gets act_login. Every other type, including the TYPE_DEFAULT fallback, gets
        // act_login_2. The same type also goes to UiUtil.processHeader and is forwarded to the
        // recovery screens.
        switch (type) {
            case UIConsts.TYPE_BOOT:
                setContentView(R.layout.act_login);
                break;
            default:
                setContentView(R.layout.act_login_2);
                break;
        }
        TransparentBackgroundUtil.setTransparent(this);

        HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
        header.setType(HeaderHolder.TYPE_NO_MENU);
        header.tvTitle.setText(R.string.login_syvaria_account);
        UiUtil.processHeader(header, type);

        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        // Prefill priority is an explicit extra_phone, then the account UserManager remembers,
        // then the device number from PhoneUtil. selectAll lets the first keystroke replace the
        // prefilled text. If all three are empty, the field stays blank.
        if(!TextUtils.isEmpty(mPhone)) {
            etPhone.setText(mPhone);
            etPhone.selectAll();
        } else {
            String account = UserManager.getInstance().getLoggedAccount();
            if(!TextUtils.isEmpty(account)) {
                etPhone.setText(account);
                etPhone.selectAll();
            } else {
                final String number = PhoneUtil.getLocalNumberNoCC();
                if(!TextUtils.isEmpty(number)) {
                    etPhone.setText(number);
                    etPhone.selectAll();
                }
            }
        }

        MyScrollView layoutMiddle = (MyScrollView) findViewById(R.id.layout_middle);
        // Any touch on the scrolling middle area hides the soft keyboard.
        layoutMiddle.setTouchCallback(new MyScrollView.TouchCallback() {

            @Override
            public void onTouchEvent(MotionEvent ev) {
                hideInputMethod();
            }
        });

        // Built last, after appId and redirectUrl are read. login, onActivityResult and onDestroy
        // all dereference it without a null check.
        mInfoProcessor = new UserInfoProcessor(this, appId, redirectUrl);
    }

    private void hideInputMethod() {
        InputMethodUtil.hideInputMethod(this);
    }

    /**
     * Checks run in order: empty phone, empty password, then connectivity. Each failure shows a
     * message, moves focus to the offending field where there is one, and returns before any
     * request is sent.
     */
    public void onLogin(View v) {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showTimeShort(R.string.please_input_account);
            etPhone.requestFocus();
            return;
        }
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showTimeShort(R.string.please_input_password);
            etPwd.requestFocus();
            return;
        }

        if (!NetworkUtil.isConnected()) {
            AlertUtil.showNetworkAlert(this);
            return;
        }

        login(phone, pwd);
    }

    /**
     * 找回密码
     */
    private void onFindPwd(String phone) {
        // Forwards the current type and phone with VerifyCodeType.FIND_PWD. The reply arrives in
        // onActivityResult under REQUEST_CODE_FIND_PWD.
        PhoneNumberActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_FIND_PWD, type, VerifyCodeType.FIND_PWD, phone);
    }



    private void login(final String phone, String pwd) {
        // The progress dialog is non-cancelable, so the login button cannot be pressed again until
        // the callback dismisses it.
        showProgressDialog(getString(R.string.logining));
        UserManager.getInstance().loginToSyvariaAsync(phone, pwd,
            RequestHelper.getRoleType(), new ResultCallback<UserManager.UserResult>() {

                @Override
                public void onResult(final UserManager.UserResult result) {
                    // Handling is posted to the main handler so that dismissing dialogs, showing
                    // the prompt and calling the processor all run on the main thread.
                    AppHelper.getMainHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // There are three outcomes. Full success resets the failure count and
                            // requests user info with a null user. A result passing
                            // isSyvariaRequestResultOk but not isSyvariaResultOk is checked for
                            // LOGIN_FAILED. Anything else goes straight to processSyvariaResult.
                            if (RequestHelper.isSyvariaResultOk(result)) {
                                loginFailedNum.set(0);
                                mInfoProcessor.getUserInfo(mIsExternal, returnType, null);
                            } else if (RequestHelper.isSyvariaRequestResultOk(result)) {
                                if (result.getResponseStatus() == SyvariaStatus.LOGIN_FAILED) {
                                    // incrementAndGet returns the new count. The first
                                    // LOGIN_FAILED gives 1 and shows the normal error; the second
                                    // gives 2 and opens the recovery prompt. Later failures keep
                                    // prompting because only success resets the count. Other
                                    // statuses leave the count unchanged.
                                    if (loginFailedNum.incrementAndGet() >= 2) {
                                        showFindPwdAlert(phone);
                                    } else {
                                        RequestHelper.processSyvariaResult(result, null);
                                    }
                                } else {
                                    RequestHelper.processSyvariaResult(result, null);
                                }
                            } else {
                                RequestHelper.processSyvariaResult(result, null);
                            }
                        }
                    });
                }
            });
    }

    /**
     * 提示用户是否去找回密码
     */
    private void showFindPwdAlert(final String phone) {
        // The dialog is stored in mFindPwdAlertDialog so that the OK handler and onDestroy can
        // dismiss it. OK dismisses it first, then starts recovery for the phone that failed to log
        // in. Cancel is given no listener.
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
        builder.setContent(getString(R.string.login_failed_find_password));
        builder.setButtonOK(getString(R.string.find_password), new SyvariaAlertDialog.IDialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dismissFindPwdAlertDialog();
                onFindPwd(phone);
            }
        });
        builder.setButtonCancel(getString(R.string.cancel), null);
        mFindPwdAlertDialog = builder.create();
        showFindPwdAlertDialog();
    }

    public void onCancel(View v) {
        finish();
    }



    /**
     * Only RESULT_OK replies are acted on. After recovery, the phone and new password from the
     * extras go to RegSucceedActivity as RegType.FIND_PWD. When that screen returns OK, the user
     * UserManager now reports is passed to getUserInfo, whereas the direct login path passes null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.debug(String.format("onActivityResult resultCode=%d, type=%d", resultCode, type));
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UIConsts.REQUEST_CODE_FIND_PWD:
                    String phone = data.getStringExtra("extra_phone");
                    String pwd = data.getStringExtra("extra_password");
                    RegSucceedActivity
                        .startActivityForResult(this, UIConsts.REQUEST_CODE_FIND_PWD_SUCCEED, phone, pwd,
                            type, RegSucceedActivity.RegType.FIND_PWD);
                    break;
                case UIConsts.REQUEST_CODE_FIND_PWD_SUCCEED:
                    User user = UserManager.getInstance().getLoggedUser();
                    mInfoProcessor.getUserInfo(mIsExternal, returnType, user);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 忘记密码点击事件
     */
    public void onForgetPwd(View v) {
        String phone = etPhone.getText().toString();
        onFindPwd(phone);
    }

    /**
     * Sets only extra_type, so the screen opens with no app info, no preset phone and no return
     * type.
     */
    public static void startActivity(Context ctx, int type) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra("extra_type", type);
        ctx.startActivity(intent);
    }

    public static void startActivityForResult(Activity act, int requestCode, int type, String phone) {
        Intent intent = new Intent(act, LoginActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_phone", phone);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * This is the only helper here that sets return_type. A value other than LoginInfoType.NONE
     * makes mIsExternal true.
     */
    public static void startActivityForResultAndInfo(Activity act, int requestCode, int type,
                                                     String appId, String redirectUrl,
                                                     int returnType, String phone) {
        Intent intent = new Intent(act, LoginActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("app_id", appId);
        intent.putExtra("redirect_url", redirectUrl);
        intent.putExtra("return_type", returnType);
        intent.putExtra("extra_phone", phone);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed and their fields cleared, then the processor built in init is
        // released, before the base class finishes destruction.
        dismissProgressDialog();
        dismissFindPwdAlertDialog();
        mInfoProcessor.release();
        super.onDestroy();
    }


    private void showProgressDialog(String message) {
        // Any dialog already referenced is dismissed first, so the field points to at most one
        // progress dialog.
        dismissProgressDialog();
        mProgressDialog = new SyvariaProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog() {
        AlertUtil.dismissDialog(mProgressDialog);
        // Clearing the field means a later call, such as the callback's dismiss followed by
        // onDestroy's, passes null to AlertUtil rather than the old dialog.
        mProgressDialog = null;
    }

    private void showFindPwdAlertDialog() {
        AlertUtil.showDialog(mFindPwdAlertDialog);
    }

    private void dismissFindPwdAlertDialog() {
        AlertUtil.dismissDialog(mFindPwdAlertDialog);
        mFindPwdAlertDialog = null;
    }

}
