/*
 * Login screen. The user name and password fields are filled from results returned to
 * onActivityResult under request code 4. login validates both values and sends a fixed test
 * account to a test screen. Any other account gets a progress dialog while AccountBiz logs in with
 * a LoginResultCallback. closeActivity and exitToHome give two ways out: just close, or go home
 * and then close.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.helper.ActivatingNav;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.test.TestMainActivity;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.views.LoginViews;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;

public class LoginActivity extends BaseActivity2 {
	static final Logger logger = Logger.getLogger("LoginActivity");
	LoginViews viewHolder;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_login);
		bindListeners();
	}

	private void bindListeners() {
		viewHolder = new LoginViews(getWindow().getDecorView());
		viewHolder.userNameView.setOnClickListener(new LoginUserNameClickListener(this));
		ViewUtils.setTouchFeedback(viewHolder.userNameView, null);
		viewHolder.passwordView.setOnClickListener(new LoginPasswordClickListener(this));
		ViewUtils.setTouchFeedback(viewHolder.passwordView, null);
		viewHolder.registerView.setOnClickListener(new LoginRegisterClickListener(this));
		ViewUtils.setTouchFeedback(viewHolder.registerView, null);
		viewHolder.forgetView.setOnClickListener(new LoginForgetClickListener(this));
		ViewUtils.setTouchFeedback(viewHolder.forgetView, null);
	}

	/**
	 * Checks run in order: empty name, name over 20 characters, empty password, password over 20
	 * characters. The first failure shows a toast and stops. Values are trimmed first, so "  abc
	 * " counts as 3 characters.
	 */
	final void login() {
		String userName = viewHolder.userNameView.getText().toString().trim();
		if (userName == null || userName.length() == 0) {
			ToastUtil.show(getString(R.string.please_input_user_name));
			return;
		}
		if (userName.length() > 20) {
			ToastUtil.show(String.format(UiUtils.getString(R.string.username_max_len), 20));
			return;
		}

		String password = viewHolder.passwordView.getText().toString().trim();
		if (password == null || password.length() == 0) {
			ToastUtil.show(getString(R.string.please_input_password));
			return;
		}
		if (password.length() > 20) {
			ToastUtil.show(String.format(UiUtils.getString(R.string.password_max_len), 20));
			return;
		}
		// 测试账号进入测试页面
		if (StringUtil.isEqual(userName, "<TEST_CREDENTIAL>") && StringUtil.isEqual(password, "<TEST_CREDENTIAL>")) {
			startActivity(new Intent(LoginActivity.this, TestMainActivity.class));
		} else {
			// One dialog is created and reused across login attempts.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.show();
			ContactFactory accountFactory = ContactFactory.create(userName, password);
			AccountBiz.getInstance().login(accountFactory, new LoginResultCallback(this));

		}

	}

	final void closeActivity() {
		finish();
	}

	final void exitToHome() {
		ActivatingNav.goHome(this, true);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful results for request code 4 are handled: text type 1 fills the user name,
		// 2 fills the password, and any other type is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4:
				if (intent != null) {
					String result = intent.getStringExtra("extra_text");
					int requestFrom = intent.getIntExtra("extra_text_type", 0);
					if (requestFrom == 1) {
						viewHolder.userNameView.setText(result);
					} else if (requestFrom == 2) {
						viewHolder.passwordView.setText(result);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed here so it is not left attached to a destroyed window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public static void start(Context context) {
		UiUtils.startActivity(context, LoginActivity.class);
	}

}
