/*
 * Shows the remote app list while a remote business session is active and finishes at once when
 * BizManager reports IDLE. onCreate registers a watcher and posts LoadAppsTask on the main handler
 * after 50 ms; onDestroy unregisters the watcher.
 */
package com.syvaria.family.ui.remoting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.model.BizState;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.widget.AppListAdapter;

public class RemoteAppListActivity extends BaseActivity3 {

	AppListAdapter appAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_app_list);

		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}

		BizManager.getInstance().registerWatcher(bizWatcher);
		MyApplication.mainHandler.postDelayed(new LoadAppsTask(RemoteAppListActivity.this), 50);
	}

	@Override
	public void onDestroy() {
		BizManager.getInstance().unregisterWatcher(bizWatcher);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, which consumes each key-down, so the superclass handling
		// (including back) never runs from this method.
		return true;
	}

	private IRemoteChildBizWatcher bizWatcher = new AppListBizWatcher(
			RemoteAppListActivity.this);

}
