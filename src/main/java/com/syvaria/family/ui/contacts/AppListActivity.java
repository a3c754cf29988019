/*
 * Hosts the app list: onCreate registers an app watcher with AppBizManager and posts
 * AppListInitTask on the main handler after 50 ms, and onDestroy removes the watcher.
 * handleBackKey checks appAdapter for null before asking it whether edit mode is on. If edit mode
 * is on, it posts AppListBackTask and returns false. Otherwise it returns true.
 */
package com.syvaria.family.ui.contacts;

import android.os.Bundle;
import android.view.KeyEvent;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppBizManager;
import com.syvaria.family.biz.IAppBizWatcher;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.widget.AppListAdapter;
import com.syvaria.family.util.Logger;

public class AppListActivity extends BaseActivity {
	static final Logger LOG = Logger.getLogger( "AppListActivity");
	AppListAdapter appAdapter;
	private IAppBizWatcher appWatcher = new AppListWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_app_list);
		AppBizManager.getInstance().addWatcher(this.appWatcher);
		MyApplication.mainHandler.postDelayed(new AppListInitTask(this), 50L);
	}

	@Override
	public void onDestroy() {
		AppBizManager.getInstance().removeWatcher(this.appWatcher);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.appAdapter != null && this.appAdapter.isEditMode()) {
			MyApplication.mainHandler.post(new AppListBackTask(this));
			return false;
		}
		return true;
	}
}
