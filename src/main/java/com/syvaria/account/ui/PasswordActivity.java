/*
 * Collects a new password twice, checks that both entries match and that a network is available,
 * then submits it through UserManager.resetPassword on a background task while a progress dialog
 * blocks input. The launching intent's extras pick the layout, through type, and the title and
 * button text, through pwdType. On success, the phone and password go back to the caller as
 * RESULT_OK and the activity finishes. A RESULT_OK from any activity started from here is also
 * passed back unchanged, and the activity finishes. The static launchers write the same extra keys
 * that init reads.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvaria.account.R;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.StringUtil;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.consts.UIConsts;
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

public class PasswordActivity extends SyvariaBaseActivity {
    /**
     * Tagged with the runtime simple class name, so subclasses log under their own name.
     */
    private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

    /**
     * Values read from the "pwd_type" extra; they only change the title and the confirm button
     * text in init, while resetPwd submits the same way for every value.
     */
    public static class PasswordType {
        public final static int REGISTER = 1;
        public final static int FIND_PWD = 2;
        public final static int SET_PWD = 3;
    }


    /**
     * Taken from the "extra_phone" extra and only echoed back in the result intent; it is null
     * when the caller did not supply it.
     */
    private String phone;

    /**
     * Chooses the layout and is passed to UiUtil.processHeader; it is also written to the debug
     * log in onActivityResult.
     */
    private int type;

    private int pwdType;

    private EditText etPwd;

    private EditText etPwdAgain;

    /**
     * Null whenever no progress dialog is showing; showProgressDialog and dismissProgressDialog
     * keep at most one alive.
     */
    private SyvariaProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Extras are read before setContentView because the layout depends on type, and every
     * findViewById and the HeaderHolder must come after setContentView or they find nothing.
     */
    private void init(){
        phone = getIntent().getStringExtra("extra_phone");
        type = getIntent().getIntExtra("extra_type", UIConsts.TYPE_DEFAULT);
        // A missing "pwd_type" defaults to REGISTER, and any unknown value also falls to the
        // default branch, so both get the register title.
        pwdType = getIntent().getIntExtra("pwd_type", PasswordType.REGISTER);
        // Only TYPE_BOOT selects act_password; every other value, including the TYPE_DEFAULT
        // fallback, selects act_password_2.
        switch (type) {
            case UIConsts.TYPE_BOOT:
                setContentView(R.layout.act_password);
                break;
            default:
                setContentView(R.layout.act_password_2);
                break;
        }
        TransparentBackgroundUtil.setTransparent(this);
        HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
        header.setType(HeaderHolder.TYPE_NO_MENU);
        UiUtil.processHeader(header, type);
        // btnNext2 may be null, which is why only the SET_PWD branch checks it before relabelling
        // it.
        Button btnNext2 = (Button) findViewById(R.id.btn_next2);
        switch (pwdType){
            case PasswordType.REGISTER:
                header.tvTitle.setText(R.string.register_syvaria_account);
                break;
            case PasswordType.FIND_PWD:
                header.tvTitle.setText(R.string.find_password);
                break;
            case PasswordType.SET_PWD:
                header.tvTitle.setText(R.string.set_password);
                if(btnNext2 != null){
                    btnNext2.setText(R.string.ok_and_exit);
                }
                break;
            default:
                header.tvTitle.setText(R.string.register_syvaria_account);
                break;
        }
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);


        MyScrollView layoutMiddle = (MyScrollView) findViewById(R.id.layout_middle);

        // Any touch on the middle area hides the soft keyboard.
        layoutMiddle.setTouchCallback(new MyScrollView.TouchCallback(){
            @Override
            public void onTouchEvent(MotionEvent ev) {
                hideInputMethod();
            }
        });
    }

    /**
     * The checks run in order (first field empty, second field empty, mismatch, no network), and
     * each one returns before any request is made. For example, "abc" followed by "abd" shows
     * password_not_equals and selects the second field, so retyping replaces it.
     */
    public void onNext(View v) {
        final String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showTimeShort(R.string.please_input_password);
            etPwd.requestFocus();
            return;
        }
        String pwdAgain = etPwdAgain.getText().toString();
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.showTimeShort(R.string.please_input_password_again);
            etPwdAgain.requestFocus();
            return;
        }
        if (!StringUtil.equals(pwd, pwdAgain)) {
            ToastUtil.showTimeShort(R.string.password_not_equals);
            etPwdAgain.requestFocus();
            etPwdAgain.selectAll();
            return;
        }
        if (!NetworkUtil.isConnected()) {
            AlertUtil.showNetworkAlert(this);
            return;
        }

        resetPwd(pwd);
    }

    /**
     * The dialog is shown on the UI thread before the task starts. onPostExecute runs on the UI
     * thread again and dismisses it before checking the result. If processSyvariaResult returns
     * false, the activity stays open so the user can submit again.
     */
    private void resetPwd(final String pwd) {
        showProgressDialog(getString(R.string.submiting));
        new AsyncTask<Void, Void, RequestResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected RequestResult doInBackground(Void... params) {
                // Only the password is sent; phone is not passed to the request.
                return UserManager.getInstance().resetPassword(pwd);
            }

            @Override
            protected void onPostExecute(RequestResult result) {
                dismissProgressDialog();
                if (RequestHelper.processSyvariaResult(result, null)) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_phone", phone);
                    intent.putExtra("extra_password", pwd);
                    // The result carries the phone and the entered password under the same extra
                    // keys used for launching.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }.execute();
    }

    public void onCancel(View v) {
        this.finish();
    }


    /**
     * Every request code is handled alike. RESULT_OK forwards data as this activity's result and
     * finishes; any other result code leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.debug(String.format("onActivityResult resultCode=%d, type=%d", resultCode, type));
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void hideInputMethod(){
        InputMethodUtil.hideInputMethod(this);
    }

    /**
     * Launches without a request code, so the RESULT_OK intent set after a successful reset is not
     * delivered back to ctx.
     */
    public static void startActivity(Context ctx, String phone, int type, int pwdType) {
        Intent intent = new Intent(ctx, PasswordActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_type", type);
        intent.putExtra("pwd_type", pwdType);
        ctx.startActivity(intent);
    }

    public static void startActivityForResult(Activity act, int requestCode, String phone, int type, int pwdType) {
        Intent intent = new Intent(act, PasswordActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_type", type);
        intent.putExtra("pwd_type", pwdType);
        act.startActivityForResult(intent, requestCode);
    }


    /**
     * Closes a dialog that is still showing, for example while a request is pending, together with
     * the activity.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Any previous dialog is closed first. The new one ignores back and outside touches, so only
     * dismissProgressDialog removes it.
     */
    private void showProgressDialog(String message) {
        dismissProgressDialog();
        mProgressDialog = new SyvariaProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        AlertUtil.showDialog(mProgressDialog);
    }

    private void dismissProgressDialog() {
        AlertUtil.dismissDialog(mProgressDialog);
        mProgressDialog = null;
    }
}
