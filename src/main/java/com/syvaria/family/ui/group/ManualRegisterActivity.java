/*
 * Collects a username, password and repeated password for a new account, checks them on the device
 * and hands them to AccountBiz.register. Each input field and button gets a click listener built
 * with this activity. Typed text comes back through onActivityResult with request code 4, where an
 * integer type picks the target field. submitRegister checks the username, then the password, then
 * the confirmation, and stops at the first failure with a toast. Only a full pass shows the
 * progress dialog and starts registration; the dialog is created once, reused on later submits and
 * dismissed in onDestroy.
 */
package com.syvaria.family.ui.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.helper.ActivatingNav;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.view.RegisterViews;
import com.syvaria.family.util.Logger;

public class ManualRegisterActivity extends BaseActivity {

    static final Logger logger = Logger.getLogger("ManualRegisterActivity");

    RegisterViews views;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.act_manual_register);

        initViews();
    }

    private void initViews() {
        // RegisterViews is built from the decor view, so this must run after setContentView in
        // onCreate; every listener line below dereferences its fields.
        views = new RegisterViews(super.getWindow().getDecorView());

        views.usernameEdit.setOnClickListener(new UsernameClickListener(this));
        ViewUtils.setTouchFeedback(views.usernameEdit, null);

        views.passwordEdit.setOnClickListener(new PasswordClickListener(this));
        ViewUtils.setTouchFeedback(views.passwordEdit, null);

        views.confirmPasswordEdit.setOnClickListener(new FaceLoadCallback(this));
        ViewUtils.setTouchFeedback(views.confirmPasswordEdit, null);

        views.registerButton.setOnClickListener(new NameClickListener(this));
        ViewUtils.setTouchFeedback(views.registerButton, null);

        views.backButton.setOnClickListener(new NumberClickListener(this));
        ViewUtils.setTouchFeedback(views.backButton, null);
    }

    /**
     * Limits apply after trimming: username 1 to 20 characters, password 6 to 20, and a
     * confirmation equal to the password. For example, a password of "abc12" has length 5 and gets
     * the length toast with 6 and 20 filled in, while "  alice  " becomes "alice" and passes the
     * username check.
     */
    final void submitRegister() {
        // AccountBiz is reset on every submit before any check runs, so a submit that then fails
        // validation has still cleared it.
        AccountBiz.getInstance().reset();

        String username = views.usernameEdit.getText().toString().trim();
        if (username == null || username.length() == 0) {
            ToastUtil.show(getString(R.string.please_input_user_name));
            return;
        } else if (username.length() > 20) {
            ToastUtil.show(String.format(UiUtils.getString(R.string.username_max_len), 20));
            return;
        }

        String password = views.passwordEdit.getText().toString().trim();
        if (password == null || password.length() == 0) {
            ToastUtil.show(getString(R.string.please_input_password));
            return;
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtil.show(String.format(UiUtils.getString(R.string.password_len_limit), 6, 20));
            return;
        }

        String confirm = views.confirmPasswordEdit.getText().toString().trim();
        if (confirm == null || confirm.length() == 0) {
            ToastUtil.show(getString(R.string.please_repeat_password));
            return;
        }
        if (!password.equals(confirm)) {
            ToastUtil.show(UiUtils.getString(R.string.passwords_are_different));
            // Only the confirmation is cleared on a mismatch, so the user retypes it while the
            // username and password stay as entered.
            views.confirmPasswordEdit.setText("");
            return;
        }

        // The dialog is created on the first full pass and reused by later submits instead of
        // stacking new dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ManualRegisterActivity.this);
        }

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        // The callback receives this activity with the username and password; the dialog shown
        // above is not closed in this method.
        AccountBiz.getInstance().register(username, password, new FaceClickListener(this, username, password));
    }

    final void closeActivity() {
        finish();
    }

    /**
     * ActivatingNav is started with true before finish, so this screen leaves the back stack once
     * the next one opens.
     */
    final void goHome() {
        ActivatingNav.start(this, true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // text entered on the input screen; the type tells which field it belongs to
            case 4: {
                if (data != null) {
                    String text = data.getStringExtra("extra_text");
                    int textType = data.getIntExtra("extra_text_type", 0);
                    // Types 1, 2 and 3 map to the username, password and confirmation fields; any
                    // other type, including the default 0 when the extra is missing, changes
                    // nothing.
                    if (textType == 1) {
                        views.usernameEdit.setText(text);
                    } else if (textType == 2) {
                        views.passwordEdit.setText(text);
                    } else if (textType == 3) {
                        views.confirmPasswordEdit.setText(text);
                    }
                }

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so that one still showing during registration
        // does not outlive the activity window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    public static void start(Context context) {
        UiUtils.startActivity(context, ManualRegisterActivity.class);
    }
}
