/*
 * Screen for entering a verification code during activation, driven by the state of the
 * ActivatingHelper singleton. It finishes at once in INIT state. verifyCode disables the input,
 * shows a non-cancelable progress dialog and registers a watcher tagged with the current attempt
 * count. When given a code, it also stores the code and starts activation. finishVerifying undoes
 * each of these steps, and onDestroy calls it. attemptCount is static, so its value carries over
 * across instances of this screen.
 */
package com.syvaria.family.ui.group2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingHelper.IActivatingWatcher;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.helper.ActivatingNav;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;

public class InputCodeActivity2 extends BaseActivity {
	
	// ui
	public StoryHomeLayout titleBar;
	EditText codeInput;
	private ProgressDialog progressDialog = null;
	
	// activating	
	static int attemptCount = 1;
	IActivatingWatcher activatingWatcher = null;

	/* === lifecycle === */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_input_code2);
		
		// In INIT no view is initialized and codeInput stays null; finishVerifying's null checks
		// keep the onDestroy that follows from failing.
		if (ActivatingHelper.getInstance().getState() == ActivatingState.INIT) {
			finish();
		} else {
			initViews();
		}
	}
	
	private void initViews() {
		titleBar = new StoryHomeLayout(getWindow().getDecorView());
		UiUtils.setText(titleBar.titleText, R.string.input_check_code);
		titleBar.rightButton.setVisibility(View.INVISIBLE);
		titleBar.backButton.setOnClickListener(new InputCodeBackListener(this));
		
		TextView phoneText = (TextView) findViewById(R.id.text_phone_number);
		phoneText.setText(String.format("%s%s", getString(R.string.your_phone_number), ActivatingHelper.getInstance().getPhone()));
		
		codeInput = (EditText) findViewById(R.id.edit_check_code);
		codeInput.requestFocus();
		
		findViewById(R.id.btn_ok).setOnClickListener(new InputCodeOkListener(this));
		
		ActivatingState state = ActivatingHelper.getInstance().getState();
		// In any state other than PLEASE_INPUT_CODE, verifyCode(null) shows the dialog and
		// attaches a watcher without counting an attempt or restarting activation.
		if (state != ActivatingState.PLEASE_INPUT_CODE) {
			verifyCode(null);
		}
		// activatingWatcher is non-null here only when verifyCode just ran, so the new watcher is
		// told of the current state right away; VERIFYING_CODE_ONLY skips this.
		if (state != ActivatingState.VERIFYING_CODE_ONLY && activatingWatcher != null) {
			activatingWatcher.onActivatingStatChanged();
		}
	}
	
	void verifyCode(String code) {
		// Starting from 1, a first submitted code makes the count 2. A null code (re-attaching)
		// leaves it unchanged.
		if (code != null)  attemptCount++;
		codeInput.setEnabled(false);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(UiUtils.getString(R.string.verifying));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		// The watcher receives the count as it stands now. A later finishVerifying(true) raises
		// the shared count past this snapshot.
		final int lastAttemptCount = attemptCount;
		activatingWatcher = new InputCodeActivatingWatcher(this, lastAttemptCount);
		ActivatingHelper.getInstance().addWatcher(activatingWatcher);
		if (code != null) {
			// The code is stored before startActivating is called.
			ActivatingHelper.getInstance().setCode(code);
			ActivatingHelper.getInstance().startActivating();
		}
	}
	
	void finishVerifying(boolean next) {
		// next advances the static count, so any watcher still holding the old snapshot no longer
		// equals attemptCount.
		if (next)  attemptCount++;
		
		// Each step is guarded because this also runs from onDestroy after an early finish or when
		// nothing is pending.
		if (codeInput != null)  codeInput.setEnabled(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (activatingWatcher != null) {
			// Unregistering drops the singleton's reference to a watcher built around this
			// activity.
			ActivatingHelper.getInstance().removeWatcher(activatingWatcher);
			activatingWatcher = null;
		}
	}
	
	final void openMainAndFinish() {
		ActivatingNav.openMain(this, true);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		finishVerifying(false);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the state is VERIFYING_CODE_ONLY and otherwise handled as usual.
		if (ActivatingHelper.getInstance().getState() != ActivatingState.VERIFYING_CODE_ONLY) {
			super.onBackPressed();
		}
	}
	/* === lifecycle === */
	
	/* === intent === */
	public static void start(Context ctx) {
		UiUtils.startActivity(ctx, InputCodeActivity2.class);
	}
	/* === intent === */
}
