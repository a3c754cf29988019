/*
 * Screen where the user types the verification code sent to their phone during activation, then
 * waits while the shared ActivatingHelper singleton checks it. onCreate closes at once if
 * activation is still in INIT; otherwise initViews shows the phone number and, unless the helper
 * is waiting for input, calls verifyCode(null) to show progress for a check already under way.
 * verifyCode disables the input, shows a progress dialog the user cannot cancel and registers a
 * watcher with the helper. resetVerifying undoes all three, and onDestroy runs it so the watcher
 * does not outlive the screen.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.helper.ActivatingNav;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.TitleBar;

public class InputCodeActivity extends BaseActivity {
	private ProgressDialog progressDialog = null;
	private TitleBar titleBar;
	/**
	 * Static, so the count carries over from one instance of this screen to the next; it starts at
	 * 1, rises once for each submitted code, and each new watcher receives its current value.
	 */
	static int attemptCount = 1;
	EditText checkCodeInput;
	ActivatingHelper.IActivatingWatcher activatingWatcher = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.useStyle3) {
			super.setContentView(R.layout.act_input_code_3);
		} else {
			super.setContentView(R.layout.act_input_code);
		}
		// If activation never started there is nothing to verify, so the screen closes right after
		// the layout is set and before any view is wired.
		if (ActivatingHelper.getInstance().getState() == ActivatingState.INIT) {
			finish();
		} else {
			initViews();
		}
	}

	private void initViews() {
		if (AppConfig.useStyle3) {
			titleBar = new TitleBar(getWindow().getDecorView());
			titleBar.setTitle(R.string.input_check_code);
		}
		TextView phoneNumberText = (TextView) findViewById(R.id.text_phone_number);
		phoneNumberText.setText(String.format("%s%s", getString(R.string.your_phone_number), ActivatingHelper.getInstance().getPhone()));
		checkCodeInput = (EditText) findViewById(R.id.edit_check_code);
		checkCodeInput.requestFocus();

		View okBtn = findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new InputCodeOkListener(this));
		ViewUtils.setTouchFeedback(okBtn, null);
		if (!AppConfig.useStyle3) {
			View returnBtn = findViewById(R.id.btn_return);
			returnBtn.setOnClickListener(new InputCodeReturnListener(this));
			ViewUtils.setTouchFeedback(returnBtn, null);
		}
		ActivatingState state = ActivatingHelper.getInstance().getState();
		// 不在等待输入状态时，直接显示验证进度
		if (state != ActivatingState.PLEASE_INPUT_CODE) {
			verifyCode(null);
		}
		// A watcher exists here only if verifyCode(null) just made one. Unless only the code is
		// being verified, that watcher is told once so it acts on the state already reached.
		if (state != ActivatingState.VERIFYING_CODE_ONLY) {
			if (activatingWatcher != null) {
				activatingWatcher.onActivatingStatChanged();
			}
		}
	}

	/**
	 * A null code only shows progress, with no attempt counted and nothing submitted. A non-null
	 * code is counted, stored in the helper, and starts activation.
	 */
	void verifyCode(String code) {
		if (code != null) {
			attemptCount++;
		}
		checkCodeInput.setEnabled(false);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(UiUtils.getString(R.string.verifying));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The watcher receives the count at this moment; for example, the first code typed raises
		// it from 1 to 2, and 2 is passed.
		activatingWatcher = new InputCodeActivatingWatcher(this, attemptCount);
		ActivatingHelper.getInstance().addWatcher(activatingWatcher);
		// 有验证码时提交并开始激活
		if (code != null) {
			ActivatingHelper.getInstance().setCode(code);
			ActivatingHelper.getInstance().startActivating();
		}

	}

	/**
	 * The null checks let this run from onDestroy even when initViews never ran because onCreate
	 * finished in INIT state.
	 */
	void resetVerifying(boolean needIncreaseAttempt) {
		if (needIncreaseAttempt) {
			attemptCount++;
		}
		if (checkCodeInput != null) {
			checkCodeInput.setEnabled(true);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (activatingWatcher != null) {
			ActivatingHelper.getInstance().removeWatcher(activatingWatcher);
			activatingWatcher = null;
		}
	}

	final void exitToHome() {
		ActivatingNav.goHome(this, true);
		finish();
	}

	@Override
	protected void onDestroy() {
		resetVerifying(false);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While only the code is being verified, Back is ignored, so the user cannot leave in the
		// middle of a check.
		if (ActivatingHelper.getInstance().getState() == ActivatingState.VERIFYING_CODE_ONLY) {
			// no-op
		} else {
			super.onBackPressed();
		}
	}

	public static void start(Context context) {
		UiUtils.startActivity(context, InputCodeActivity.class);
	}
}
