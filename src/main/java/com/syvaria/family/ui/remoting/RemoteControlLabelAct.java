/*
 * A half-transparent, full-screen label shown while a remote control session runs. It reads the
 * session id, wires the cancel button, registers a LauncherSession watcher and marks the session
 * state true. Back asks for confirmation before leaving, through a dialog whose ok and cancel
 * listeners decide the outcome.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.IRemoteParentBizWatcher;
import com.syvaria.family.biz.LauncherSession;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

public class RemoteControlLabelAct extends BaseActivity {
	
	int sessionId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window feature and flags are set before setContentView, which requestWindowFeature
		// needs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_remote_control_lable);
		
		// A missing extra gives -1, which is still passed to setSessionState below.
		sessionId = getIntent().getIntExtra("extra_session_id", -1);
		findViewById(R.id.btn_cancel).setOnClickListener(new LabelCancelClickListener(RemoteControlLabelAct.this));
		
		// The watcher is registered before the session is marked active, so it is in place for any
		// callback the state change triggers.
		LauncherSession.getInstance().registerWatcher(bizWatcher);
		LauncherSession.getInstance().setSessionState(sessionId, true);
	}
	
	@Override
	public void onDestroy() {
		LauncherSession.getInstance().unregisterWatcher(bizWatcher);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false after showing the dialog; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialogBuilder(this).setTitle(UiUtils.getString(R.string.exit_remote_help))
                    .setMessage(UiUtils.getString(R.string.alert_exit_remote_help))
                    .setPositiveButton(R.string.ok, new LabelExitOkClickListener(RemoteControlLabelAct.this))
                    .setNegativeButton(R.string.cancel, new LabelExitCancelClickListener(RemoteControlLabelAct.this))
                    .create().show();
            return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public static void start(Context context, int sessionId) {
		Intent intent = new Intent(context, RemoteControlLabelAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_session_id", sessionId);
		
		context.startActivity(intent);
	}
	
	private IRemoteParentBizWatcher bizWatcher = new ControlLabelBizWatcher(RemoteControlLabelAct.this);
}
