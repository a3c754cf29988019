/*
 * Waits for a connection to a remote user, given by uid, and then moves on to the remote home
 * screen. onCreate checks the uid, registers a watcher with BizManager and calls connect with a
 * callback. The callback, the watcher and the dialog listeners are given this activity and drive
 * updateWaitText, showRetryDialog and goToHome. The label shows whether the link is still being
 * set up or is waiting for the other side to answer.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.model.BizState;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class RemoteWaitConnAct extends BaseActivity3 {
	private long uid;
	List features;
	boolean dialogShown = false;
	private WaitConnWatcher bizWatcher = new WaitConnWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTheme().applyStyle(R.style.half_transparent_background, true);
		setContentView(R.layout.act_remote_wait_conn);
		// 0 is the default when the extra is missing, so a missing or non-positive uid shows a
		// failure toast and closes the screen before anything is registered.
		uid = getIntent().getLongExtra("extra_uid", 0L);
		if (uid <= 0) {
			ToastUtil.show(UiUtils.getString(R.string.apply_failed));
			finish();
			return;
		}
		// Holds the group types DESK, SETTING, SYSTEM and CONTACTS in a package-visible field.
		features = new ArrayList();
		features.add(GroupType.DESK);
		features.add(GroupType.SETTING);
		features.add(GroupType.SYSTEM);
		features.add(GroupType.CONTACTS);
		// The watcher is added before connect, so state changes during the connect call reach this
		// screen.
		BizManager.getInstance().addWatcher(bizWatcher);
		requestConnection();
		findViewById(R.id.btn_cancel).setOnClickListener(
				new WaitCancelClickListener(this));
		updateWaitText();
	}

	@Override
	public void onDestroy() {
		BizManager.getInstance().removeWatcher(bizWatcher);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	final void requestConnection() {
		BizManager.getInstance().connect(uid, new WaitConnCallback(this));
		// connect can change the BizManager state, so the label is refreshed right after it.
		updateWaitText();
	}

	final void updateWaitText() {
		// WAITING_ANSWER gets the wait-for-answer text, and every other state gets the
		// wait-for-connection text.
		if (BizManager.getInstance().getState() == BizState.WAITING_ANSWER) {
			((TextView) findViewById(R.id.text_wait_conn))
					.setText(R.string.rc_wait_answer);
		} else
			((TextView) findViewById(R.id.text_wait_conn))
					.setText(R.string.rc_wait_conn);
	}

	final void showRetryDialog() {
		// While the flag is set, a further failure does not stack a second dialog.
		if (!dialogShown) {
			dialogShown = true;
			ConfirmDialog dlg = ConfirmDialog.builder(this).
					setTitle(UiUtils.getString(R.string.prompting))
					.setMessage(UiUtils.getString(R.string.remote_connect_failed))
					.setPositiveButton(UiUtils.getString(R.string.retry), new RetryClickListener(this))
					.setNegativeButton(UiUtils.getString(R.string.cancel),
							new CancelClickListener2(this)).build();
			dlg.setOnDismissListener(new RetryDismissListener(this));
			dlg.show();
		}
	}

	final void goToHome() {
		// Finishing after starting the home screen removes this waiting screen from the back
		// stack.
		RemoteHomeActivity.start(this);
		finish();
	}

	public static void start(Context ctx, long uid) {
		Intent i = new Intent(ctx, RemoteWaitConnAct.class);
		// Uses the same "extra_uid" key that onCreate reads back.
		i.putExtra("extra_uid", uid);
		ctx.startActivity(i);
	}
}
