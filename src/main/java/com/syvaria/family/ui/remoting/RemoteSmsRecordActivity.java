/*
 * Shows the remote side's SMS records in a list and fetches the contact and SMS groups through
 * BizManager when they are not loaded yet. onCreate closes the screen at once if BizManager is
 * idle. Otherwise it registers a watcher, binds views, sets up the list and adapter, then requests
 * the missing groups behind a loading dialog. The callback, cancel, click and watcher objects are
 * all given this activity, so they can reach refreshList, loadRemoteSmsList or finish. onDestroy
 * dismisses the dialog and unregisters the watcher.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.model.BizState;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.holder.SmsRecordViews;
import com.syvaria.family.ui.util.TextStyleUtil;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.helper.ListStyler;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RemoteSmsRecordActivity extends BaseActivity3 {

	private SmsRecordViews viewBinding;
	private RemoteSmsAdapter adapter;
	/**
	 * Stays null until loadRemoteSmsList has a group to fetch, so each use checks for null first.
	 */
	LoadingDialog loadingDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and bindViews reads its views
		// from the decor view that setContentView fills.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.act_remote_sms_list);
		// With an idle BizManager the screen finishes before any view, adapter or watcher is set
		// up.
		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
		} else {
			BizManager.getInstance().addWatcher(bizWatcher);
			// find views
			bindViews();
			// setup
			setupList();
			loadRemoteSmsList();
		}
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		BizManager.getInstance().removeWatcher(bizWatcher);
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		// Each return to this screen asks the adapter to refresh its records.
		super.onRestart();
		// refresh status
		refreshList();
	}
	
	@Override
	public void finish() {
		// isShowing is checked here as well, so a dialog that was already closed is not dismissed
		// again.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.finish();
	}
	
	private void bindViews() {
		viewBinding = new SmsRecordViews(getWindow().getDecorView());
	}

	private void setupList() {
		
		viewBinding.titleView.getPaint().setFakeBoldText(true);
		TextStyleUtil.applyStyle(viewBinding.titleView);
		
		adapter = new RemoteSmsAdapter(this, viewBinding.recordListView);
		viewBinding.recordListView.setAdapter(adapter);
		ListStyler.apply(this, viewBinding.recordListView);
		
		viewBinding.clearButton.setOnClickListener(clickListener);
		ViewUtils.setTouchFeedback(viewBinding.clearButton, null);
		
		// sms hint view
		viewBinding.footerView.getPaint().setFakeBoldText(true);
		
	}

	public void loadRemoteSmsList() {
		
		// Only groups that BizManager reports as unloaded are requested; for example, if contacts
		// are loaded but SMS records are not, the list holds just SMS_RECORDS.
		List<GroupType> grpTypes = new ArrayList<GroupType>();

		// contact
		if (!BizManager.getInstance().isGroupLoaded(GroupType.CONTACTS)) {
			grpTypes.add(GroupType.CONTACTS);
		}

		// sms
		if (!BizManager.getInstance().isGroupLoaded(GroupType.SMS_RECORDS)) {
			grpTypes.add(GroupType.SMS_RECORDS);
		}

		// When both groups are already loaded, no request is sent and no dialog is shown.
		if (!grpTypes.isEmpty()) {
			BizManager.getInstance().loadGroups(grpTypes, new SmsListCallback(this));
			// The dialog is built with a timeout of 60, and its cancel listener is given this
			// activity.
			loadingDialog = LoadingDialog.builder(this).setTimeout(60)
			.setMessage(UiUtils.getString(R.string.getting_remote_sms_list)).build();
			loadingDialog.setCancelListener(new LoadingCancelListener2(this));
			loadingDialog.show();
		}
		
	}

	/**
	 * Field initializers run during construction, so both listener objects exist before onCreate
	 * hands them out.
	 */
	private View.OnClickListener clickListener = new SmsRecordClickListener(this);

	private IRemoteChildBizWatcher bizWatcher = new RemoteChildWatcher(this);

	/* package */ final void refreshList() {
		// adapter is only created in setupList, which is skipped when onCreate finishes early, so
		// calls from onRestart or the helper objects must allow for null.
		if (adapter != null) {
			adapter.refresh();
		}
	}
	
	public static void start(Context context) {
		Intent i = new Intent(context, RemoteSmsRecordActivity.class);
		context.startActivity(i);
	}
}
