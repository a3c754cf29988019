/*
 * Shows the success screen after a phone registration or password reset, then signs the user in
 * when the user taps onNext. init reads the phone, password, layout type and reg type from the
 * launching intent and builds the screen from them. onNext checks the network first. Fast
 * registration goes straight to getUserInfo, while the other reg types first call login, which
 * passes the returned open id on to getUserInfo. getUserInfo always ends in onLoginSucceed, with
 * or without user info, and each step shares the single progress dialog held in mProgressDialog.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.processor.UserInfoProcessor;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.RedirectUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

/**
 * 一步快捷注册成功，密码找回成功，统一用一个activity
 * 注册成功后进行登录，找回密码成功后进行登录
 *
 */
public class RegSucceedActivity extends SyvariaBaseActivity {

    /**
     * Tagged with the runtime class's simple name.
     */
    private final JLogger logger = JLogger.getLogger(this.getClass().getSimpleName());

    private TextView tvSuccess;
    private TextView tvAccount;
    private TextView tvPwd;
    /**
     * phone and pwd are the credentials passed by startActivity or startActivityForResult; login
     * reuses both for the sign-in request.
     */
    private String phone;
    private String pwd;
    private int type;

    /**
     * At most one progress dialog exists at a time; the field is null whenever none is showing.
     */
    private SyvariaProgressDialog mProgressDialog;

    /**
     * One of the RegType constants. It picks the header title and success text, and decides
     * whether onNext logs in before fetching user info.
     */
    private int mRegType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * Reads the intent extras, inflates the layout and fills the header and text views; it must
     * run before any findViewById call.
     */
    private void init() {
        phone = getIntent().getStringExtra("extra_phone");
        pwd = getIntent().getStringExtra("extra_password");
        // Falls back to UIConsts.TYPE_DEFAULT when the extra is missing, which selects the second
        // layout below.
        type = getIntent().getIntExtra("extra_type", UIConsts.TYPE_DEFAULT);
        // A missing extra is treated as a plain REGISTER.
        mRegType = getIntent().getIntExtra("reg_type", RegType.REGISTER);

        // Only TYPE_BOOT gets act_reg_succeed; every other type, including the default, gets
        // act_reg_succeed_2.
        switch (type) {
            case UIConsts.TYPE_BOOT:
                setContentView(R.layout.act_reg_succeed);
                break;
            default:
                setContentView(R.layout.act_reg_succeed_2);
                break;
        }

        TransparentBackgroundUtil.setTransparent(this);

        // The holder is built from the decor view, so it finds the header views in whichever
        // layout was inflated above.
        HeaderHolder header = new HeaderHolder(this.getWindow().getDecorView());
        header.setType(HeaderHolder.TYPE_NO_MENU);

        UiUtil.processHeader(header, type);

        tvSuccess = (TextView)findViewById(R.id.tv_success);
        // Only FIND_PWD changes the success text; REGISTER, FAST_REG and any unknown value keep
        // the layout's own text and the register title.
        switch (mRegType) {
            case RegType.FIND_PWD:
                header.tvTitle.setText(R.string.find_password);
                tvSuccess.setText(R.string.reset_pwd_succeed);
                break;
            default:
                header.tvTitle.setText(R.string.register_syvaria_account);
                break;
        }

        tvAccount = (TextView)findViewById(R.id.tv_account);
        tvPwd = (TextView)findViewById(R.id.tv_pwd);

        tvAccount.setText(phone);
        // A null or empty password shows as blank, e.g. the fast-registration launch with a null
        // password.
        tvPwd.setText(TextUtils.isEmpty(pwd) ? "" : pwd);
    }

    /**
     * The connectivity check comes first, so no progress dialog is opened when offline.
     */
    public void onNext(View v) {
        if(!NetworkUtil.isConnected()) {
            AlertUtil.showNetworkAlert(this);
            return;
        }
        // Fast registration skips the login request and fetches user info with a null open id.
        if(mRegType == RegType.FAST_REG) {
            getUserInfo(null, null);
        } else {
            login();
        }
    }

    /**
     * 注册成功后进行登录
     */
    private void login() {
        showProgressDialog(getString(R.string.logining));

        UserManager.getInstance().loginToSyvariaAsync(phone, pwd, RequestHelper.getRoleType(), new ResultCallback<UserManager.UserResult>() {
            @Override
            public void onResult(final UserManager.UserResult result) {
                // The result is posted to the main handler so dismissing the dialog and starting
                // the next task run on the UI thread.
                AppHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (RequestHelper.isSyvariaResultOk(result)) {
                            logger.debug("login succeed");
                            // Stays null when the result carries no user, and getUserInfo is then
                            // called with a null open id.
                            String openId = null;
                            User user = result.getUser();
                            if(user != null) {
                                openId = user.getOpenId();
                            }

                            getUserInfo(null, openId);
                        } else {
                            //登录失败，关闭页面
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     *
     * @param code 当type=TYPE_CONNECT_JEEJEN和TYPE_REGISTER_JEEJEN时要连接任一合作商户，
     *             需要向商户提供code
     * @param openId
     */
    private void getUserInfo(final String code, final String openId) {
        // onPreExecute shows the dialog and onPostExecute dismisses it on the UI thread, while the
        // fetch runs in doInBackground; both callers pass a null code, which is forwarded
        // unchanged.
        new AsyncTask<Void, Void, UserManager.UserResult>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog(getString(R.string.getting_user_info));
            }
            @Override
            protected UserManager.UserResult doInBackground(Void... params) {
                return UserManager.getInstance().getUserInfo(openId);
            }
            @Override
            protected void onPostExecute(UserManager.UserResult result) {
                dismissProgressDialog();
                // A user object is read only after this check passes; a passing result with no
                // user still continues with null info.
                if(RequestHelper.processSyvariaResult(result, null)) {
                    User user = result.getUser();
                    if(user == null) {
                        onLoginSucceed(code, null);
                    } else {
                        //callback给servicecode文档定义的userInfo数据结构
                        onLoginSucceed(code, UserInfoProcessor.getReturnUserInfo(user));
                    }
                } else {
                    //获取用户信息失败，继续回调，不带用户信息
                    onLoginSucceed(code, null);
                }
            }
        }.execute();
    }

    private void onLoginSucceed(String code, String userInfo) {
        logger.debug(String.format("onLoginSucceed type=%d", type));

        // The redirect receives this activity together with the code and the serialized user info,
        // or null.
        RedirectUtil.onLoginSucceed(this, code, userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 跳转到该页面
     * @param ctx
     * @param phone
     * @param pwd
     * @param type TYPE_CONNECT_SYVARIA， TYPE_REGISTER_SYVARIA，TYPE_LOGIN_SYVARIA
     */
    public static void startActivity(Context ctx, String phone, String pwd, int type, int regType) {
        // The extra keys must match the ones init reads.
        Intent intent = new Intent(ctx, RegSucceedActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_password", pwd);
        intent.putExtra("extra_type", type);
        intent.putExtra("reg_type", regType);
        ctx.startActivity(intent);
    }

    public static void startActivityForResult(Activity act, int requestCode, String phone, String pwd, int type, int regType) {
        Intent intent = new Intent(act, RegSucceedActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_password", pwd);
        intent.putExtra("extra_type", type);
        intent.putExtra("reg_type", regType);
        // When launched for a result, the RESULT_OK set on a login failure reaches the caller's
        // onActivityResult under this requestCode.
        act.startActivityForResult(intent, requestCode);
    }

    private void showProgressDialog(String message) {
        // Dismisses any earlier dialog first, so the login and user-info steps never leave two
        // dialogs stacked.
        dismissProgressDialog();

        mProgressDialog = new SyvariaProgressDialog(this);
        // Not cancelable by back or outside touch, so the user cannot close it while a request is
        // running.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog() {
        AlertUtil.dismissDialog(mProgressDialog);
        mProgressDialog = null;
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is torn down, so it does not outlive its
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Compared with == against the reg_type extra.
     */
    public static class RegType {
        /**注册*/
        public static final int REGISTER = 1;
        /**找回密码*/
        public static final int FIND_PWD = 2;
        /**快捷注册*/
        public static final int FAST_REG = 4;
    }
}
