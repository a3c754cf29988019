/*
 * Changes the logged-in user's password in two steps on one screen: the old password first, then
 * the new one typed twice. onNext reads isNext to know which step is showing and swaps field
 * visibility between the steps. On the second step it validates the input and calls editPwd, which
 * runs UserManager.modifyPassword on an AsyncTask and handles the result on the main thread. A
 * wrong-old-password response returns to the first step through reInputOldPwd. A UserManager
 * listener added in init finishes the screen on logout and is removed in onDestroy.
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
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts.SyvariaStatus;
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
import com.syvaria.library.ui.SyvariaBaseActivity;

public class ModifyPasswordActivity extends SyvariaBaseActivity {

    private SyvariaProgressDialog mProgressDialog;

    private EditText etOldPwd;
    private TextView tvOldPwdTip;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;
    private TextView tvNewPwdTip;
    private Button btnBottom;

    private UserManager.UserInfoListener userInfoListener;

    /**
     * False while the old-password step shows and true on the new-password step. onNext sets it
     * and reInputOldPwd clears it.
     */
    private boolean isNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.act_modify_password_2);
        TransparentBackgroundUtil.setTransparent(this);

        HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
        header.setType(HeaderHolder.TYPE_NO_MENU);
        header.tvTitle.setText(R.string.modify_password);
        UiUtil.processHeader(header, UIConsts.TYPE_DEFAULT);

        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        tvOldPwdTip = (TextView) findViewById(R.id.tv_old_pwd_tip);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        tvNewPwdTip = (TextView) findViewById(R.id.tv_new_pwd_tip);
        btnBottom = (Button) findViewById(R.id.btn_bottom);

        MyScrollView layoutMiddle = (MyScrollView) findViewById(R.id.layout_middle);
        layoutMiddle.setTouchCallback(new MyScrollView.TouchCallback() {
            
            @Override
            public void onTouchEvent(MotionEvent ev) {
                hideInputMethod();
            }
        });
        
        initListener();
    }

    public void onNext(View v) {
        // On the first step, an empty old password stops with a toast. Otherwise the old field and
        // its tip are hidden, the new-password fields are shown, and the button is relabelled
        // complete. The old password stays in the hidden etOldPwd and is read again when the
        // request is sent.
        if(!isNext) {
            String pwd = etOldPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showTimeShort(R.string.please_input_old_password);
                return;
            } else {
                etOldPwd.setVisibility(View.GONE);
                tvOldPwdTip.setVisibility(View.GONE);
                etNewPwd.setVisibility(View.VISIBLE);
                etNewPwdAgain.setVisibility(View.VISIBLE);
                tvNewPwdTip.setVisibility(View.VISIBLE);
                btnBottom.setText(R.string.complete);
                etNewPwd.requestFocus();
                isNext = true;
            }
        } else {
            // The second step checks, in order, that the new password is present, that the
            // confirmation is present, that StringUtil.equals finds them equal, and that the
            // network is connected. On a mismatch the confirmation text is selected so retyping
            // replaces it.
            String newPwd = etNewPwd.getText().toString();
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showTimeShort(R.string.please_input_new_password);
                etNewPwd.requestFocus();
                return;
            }

            String pwdAgain = etNewPwdAgain.getText().toString();
            if (TextUtils.isEmpty(pwdAgain)) {
                ToastUtil.showTimeShort(R.string.please_input_new_password_again);
                etNewPwdAgain.requestFocus();
                return;
            }
            if (!StringUtil.equals(newPwd, pwdAgain)) {
                ToastUtil.showTimeShort(R.string.password_not_equals);
                etNewPwdAgain.requestFocus();
                etNewPwdAgain.selectAll();
                return;
            }

            if (!NetworkUtil.isConnected()) {
                AlertUtil.showNetworkAlert(this);
                return;
            }

            String oldPwd = etOldPwd.getText().toString();
            editPwd(oldPwd, newPwd);
        }

    }

    /**
     * The non-cancelable progress dialog blocks further taps while modifyPassword runs in
     * doInBackground off the main thread. onPostExecute then handles the result on the main
     * thread.
     */
    private void editPwd(final String oldPwd, final String newPwd) {
        showProgressDialog(getString(R.string.modifying));
        new AsyncTask<Void, Void, RequestResult>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected RequestResult doInBackground(Void... params) {
                RequestResult r = UserManager.getInstance().modifyPassword(oldPwd, newPwd);
                return r;
            }

            @Override
            protected void onPostExecute(RequestResult result) {
                dismissProgressDialog();
                // Success shows modify_succeed and finishes the screen. A result passing
                // isSyvariaRequestResultOk with USER_UPDATE_PWD_OLD_PWD_WRONG returns to the
                // old-password step, while other statuses show the result's own message. A result
                // that fails both checks shows text from RequestHelper.getRequestErrorInfo.
                if (RequestHelper.isSyvariaResultOk(result)) {
                    AlertUtil.showErrorInfo(R.string.modify_succeed);
                    finish();
                } else if (RequestHelper.isSyvariaRequestResultOk(result)) {
                    if(result.getResponseStatus() == SyvariaStatus.USER_UPDATE_PWD_OLD_PWD_WRONG) {
                        ToastUtil.showTimeLong(R.string.old_password_wrong_re_input);
                        reInputOldPwd();
                    } else {
                        AlertUtil.showErrorInfo(result.getMessage());
                    }
                } else {
                    AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
                }
            }
        }.execute();
    }

    /**
     * Hides the new-password fields, shows etOldPwd and clears isNext, so the next onNext
     * validates the old password again. The previous entry is selected so typing replaces it.
     */
    private void reInputOldPwd() {
        tvOldPwdTip.setVisibility(View.GONE);
        etNewPwd.setVisibility(View.GONE);
        etNewPwdAgain.setVisibility(View.GONE);
        tvNewPwdTip.setVisibility(View.GONE);
        btnBottom.setText(R.string.next);
        etOldPwd.setVisibility(View.VISIBLE);
        etOldPwd.selectAll();
        etOldPwd.requestFocus();
        isNext = false;
        // The keyboard request is posted through the field 100 ms later rather than made at once,
        // so it runs after the visibility and focus changes above.
        etOldPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtil.showInputMethod(etOldPwd);
            }
        }, 100);
    }
    private void hideInputMethod() {
        InputMethodUtil.hideInputMethod(this);
    }

    private void initListener() {
        // Only onLogout acts: it posts finish to the main handler, so the screen closes when the
        // user logs out. The other two callbacks do nothing.
        userInfoListener = new UserManager.UserInfoListener() {

            @Override
            public void onUserInfoChanged() {
            }

            @Override
            public void onLogout() {
                AppHelper.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onLogin() {
            }
        };
        UserManager.getInstance().addListener(userInfoListener);
    }

    private void removeListener() {
        UserManager.getInstance().removeListener(userInfoListener);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // Removes the listener that initListener added, pairing the addListener call made during
        // onCreate.
        removeListener();
        super.onDestroy();
    }

    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, ModifyPasswordActivity.class);
        ctx.startActivity(intent);
    }

    public static void startActivityForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, ModifyPasswordActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    private void showProgressDialog(String message) {
        // Any dialog already referenced is dismissed first, so at most one progress dialog is
        // held.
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
