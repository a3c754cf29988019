/*
 * Shows the entries of RemoteHelpAdapter in a list, or a tips text when the adapter is empty.
 * onCreate registers a group watcher and a raw watcher with QunBizManager. Updates to the group
 * list, group members and raw users call delayRefresh, which re-runs refreshView 400 ms later on
 * the main handler. onDestroy drops any pending refresh and both watchers.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizRawWatcher;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.widget.RemoteHelpAdapter;

import java.util.List;

public class RemoteHelpActivity extends BaseActivity2 {
	private ListView listView;
	RemoteHelpAdapter adapter;
	private TextView tipsText;

	private IMyQunBizWatcher bizWatcher = new IMyQunBizWatcher() {

		@Override
		public void onGetGroupList() {
			delayRefresh();
		}

		@Override
		public void onGetGroupInfo(long groupId) {
		}

		@Override
		public void onGetGroupMembers(long groupId) {
			delayRefresh();
		}

	};
	private IMyQunBizRawWatcher rawWatcher = new IMyQunBizRawWatcher() {

		@Override
		public void onRawQunInfoUpdatedOf(List groups) {
		}

		@Override
		public void onRawUserInfoUpdatedOf(List users) {
			delayRefresh();
		}

	};

	private final Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			refreshView();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_remote_help);
		QunBizManager.getInstance().addWatcher(bizWatcher);
		QunBizManager.getInstance().addRawWatcher(rawWatcher);
		initViews();
	}

	private void initViews() {
		tipsText = (TextView) findViewById(R.id.text_tips);
		listView = (ListView) findViewById(R.id.list_remote_help);
		adapter = new RemoteHelpAdapter(this);
		refreshView();
	}

	/**
	 * The adapter is attached only when it has rows. With 0 rows the tips text is shown and the
	 * list is hidden.
	 */
	final void refreshView() {
		if (adapter != null && adapter.getCount() > 0) {
			tipsText.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			tipsText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending task first keeps a delayed refresh from touching views after
		// destroy.
		MyApplication.mainHandler.removeCallbacks(refreshTask);
		QunBizManager.getInstance().removeWatcher(bizWatcher);
		QunBizManager.getInstance().removeRawWatcher(rawWatcher);
		super.onDestroy();
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, RemoteHelpActivity.class);
	}

	/**
	 * Each call posts the task again. For example, three updates within 400 ms give three
	 * refreshes; removeCallbacks drops all pending posts of the task.
	 */
	final void delayRefresh() {
		MyApplication.mainHandler.postDelayed(refreshTask, 400L);
	}

}
