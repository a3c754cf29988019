/*
 * Asks the user to agree to or refuse a remote control request from another contact. start passes
 * the applicant's user id and a session id. onCreate finishes unless that id resolves to a known
 * contact, then fills the text, wires agree and refuse, and registers a LauncherSession watcher.
 * ShowAskTask is posted only when both AppConfig remote flags are set. Back opens a confirmation
 * dialog instead of leaving directly.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.syvaria.family.AppConfig;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.IRemoteParentBizWatcher;
import com.syvaria.family.biz.LauncherSession;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.AskControlBinding;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

public class RemoteAskControlAct extends BaseActivity {
	
	AskControlBinding binding;
	int sessionId;
	private ContactInfo applyUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_remote_apply_control);
		
		// initView reads applyUser.name, so it must run only after loadApplyUser has returned
		// true.
		if (!loadApplyUser()) {
			finish();
			return;
		} 
		initView();
		LauncherSession.getInstance().registerWatcher(bizWatcher);
		
		if (AppConfig.remoteEnabled && AppConfig.applyEnabled) {
			// Posted rather than run inline, so it runs after onCreate returns.
			MyApplication.mainHandler.post(new ShowAskTask(RemoteAskControlAct.this));
		}
	}

	@Override
	public void onDestroy() {
		LauncherSession.getInstance().unregisterWatcher(bizWatcher);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog and returns false. The ok and cancel listeners decide what
		// follows. Other keys fall through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialogBuilder(this).setTitle(UiUtils.getString(R.string.exit_remote_help))
                    .setMessage(UiUtils.getString(R.string.alert_exit_remote_help))
                    .setPositiveButton(R.string.ok, new AskExitOkClickListener(RemoteAskControlAct.this))
                    .setNegativeButton(R.string.cancel, new AskExitCancelClickListener(RemoteAskControlAct.this))
                    .create().show();
            return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Both extras default to -1. Only a positive user id is looked up, and the method returns true
	 * only when QunBizManager finds that contact. Ids of 0 or less, or unknown ids, return false.
	 * sessionId is stored whatever the outcome.
	 */
	private boolean loadApplyUser() {
		sessionId = getIntent().getIntExtra("extra_session_id", -1);
		long applyUserId = getIntent().getLongExtra("extra_apply_user_id", -1);
		
		if (applyUserId > 0) {
			applyUser = QunBizManager.getInstance().getContactById(applyUserId);
			if (applyUser != null) {
				return true;
			}
			return false;
		}
		return false;
	}

    private void initView() {
    	binding = new AskControlBinding(getWindow().getDecorView());
    	binding.bodyText.setText(String.format(getString(R.string.remote_apply_control_body), applyUser.name));
    	binding.agreeButton.setOnClickListener(new AgreeClickListener(RemoteAskControlAct.this));
    	binding.refuseButton.setOnClickListener(new RefuseClickListener(RemoteAskControlAct.this));
    	binding.bodyText.setText(String.format(getString(R.string.remote_apply_control_body), applyUser.name));
    }

	public static void start(Context context, long applyUserId, int sessionId) {
		Intent intent = new Intent(context, RemoteAskControlAct.class);
		// NEW_TASK is needed because the caller may pass a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_apply_user_id", applyUserId);
		intent.putExtra("extra_session_id", sessionId);
		
		context.startActivity(intent);
	}
	
	IRemoteParentBizWatcher bizWatcher = new AskControlBizWatcher(RemoteAskControlAct.this);
}
