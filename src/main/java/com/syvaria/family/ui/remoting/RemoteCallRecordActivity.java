/*
 * Full-screen view of a remote device's call records. onCreate finishes when BizManager is IDLE;
 * otherwise it binds views, registers a watcher and calls requestMissingPermissions. That method
 * asks for the CONTACTS and CALL_RECORDS groups that are not yet enabled and shows a cancellable
 * loading dialog while they are fetched. updateAllListUi refreshes whichever adapters exist, and
 * finish and onDestroy both dismiss any open loading dialog.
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
import com.syvaria.family.ui.binding.CallRecordBinding;
import com.syvaria.family.ui.util.TextStyleUtil;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.LoadingDialog;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RemoteCallRecordActivity extends BaseActivity3 {

	private static final Logger logger = Logger.getLogger("CallRecordActivity");
	private CallRecordBinding binding;

	private CallRecordAdapter callAdapter;
	private RecordAdapter recordAdapter;

	LoadingDialog loadingDialog = null;

	private View.OnClickListener clickListener = new CallRecordClickListener(RemoteCallRecordActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.setContentView(R.layout.act_remote_call_record);

		// The IDLE check comes after setContentView but before the binding and the watcher are
		// created.
		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}

		binding = new CallRecordBinding(getWindow().getDecorView());

		BizManager.getInstance().registerWatcher(bizWatcher);
		initViews();

		requestMissingPermissions();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	public void onDestroy() {
		// Dismissed here as well as in finish, so the dialog is also closed when the activity is
		// destroyed without finish being called.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		BizManager.getInstance().unregisterWatcher(bizWatcher);
		super.onDestroy();
	}

	@Override
	public void finish() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.finish();
	}

	public void initViews() {
		binding.titleView.getPaint().setFakeBoldText(true);
		TextStyleUtil.applyStyle(binding.titleView);
		callAdapter = new CallRecordAdapter(RemoteCallRecordActivity.this, binding.recordList);
		binding.recordList.setAdapter(callAdapter);
		binding.actionButton.setOnClickListener(clickListener);
		binding.subtitleView.getPaint().setFakeBoldText(true);
	}

	/**
	 * Builds the list from the two groups that are not enabled; with both enabled it is empty and
	 * no request or dialog happens. When a request is made, the dialog uses a 60 timeout, and its
	 * cancel listener handles the user backing out.
	 */
	public void requestMissingPermissions() {
		List<GroupType> groupTypes = new ArrayList<GroupType>();
		if (!BizManager.getInstance().isGroupEnabled(GroupType.CONTACTS)) {
			groupTypes.add(GroupType.CONTACTS);
		}
		if (!BizManager.getInstance().isGroupEnabled(GroupType.CALL_RECORDS)) {
			groupTypes.add(GroupType.CALL_RECORDS);
		}

		if (!groupTypes.isEmpty()) {
			BizManager.getInstance().requestGroups(groupTypes, new GroupRequestCallback(RemoteCallRecordActivity.this));
			loadingDialog = LoadingDialog.create(this).setTimeout(60).setMessage(UiUtils.getString(R.string.getting_remote_address_book)).build();
			loadingDialog.setOnCancelListener(new LoadingCancelListener(RemoteCallRecordActivity.this));
			loadingDialog.show();
		}
	}

	/**
	 * Each adapter is refreshed only if it has been created.
	 */
	final void updateAllListUi() {
		logger.debug("doUpdateAllListUi");
		if (callAdapter != null) {
			callAdapter.refresh();
		}
		if (recordAdapter != null) {
			recordAdapter.refresh();
		}
	}

	public static void start(Context ctxt) {
		logger.debug("dx start call record act");
		Intent intent = new Intent(ctxt, RemoteCallRecordActivity.class);
		// The skipCancelSysNotification extra is always true for launches made through start.
		intent.putExtra("skipCancelSysNotification", true);
		ctxt.startActivity(intent);
	}    

	private IRemoteChildBizWatcher bizWatcher = new CallRecordBizWatcher(RemoteCallRecordActivity.this);

}
