/*
 * Shows the user's groups below a welcome line and rebuilds the list on resume. It also rebuilds
 * 400 ms after the group manager or the indicator center reports a change. initViews sets up the
 * header and does a first load. bindListeners registers three watchers, all of which call
 * scheduleRefresh, and adds join and found buttons. onDestroy cancels the pending refresh and
 * unregisters each watcher. Every load makes a new adapter and switches between the list and an
 * empty view.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizRawWatcher;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.layout.GroupListLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.QunListAdapter;

import java.util.List;
import java.util.Set;

public class GroupListActivity2 extends BaseActivity2 {
	private static Logger log = Logger.getLogger("GroupListActivity2");
	
	private GroupListLayout binding;
	
	private long userId;
	private IMyQunBizWatcher qunWatcher = null;
	private IMyQunBizRawWatcher qunRawWatcher = null;
	private QunListAdapter adapter = null;
	
	private IQunIndicatorsWatcher indicatorWatcher = null;
	
	public static Intent createIntent(Context context) {
		return new Intent(context, GroupListActivity2.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_group_list2);
		initViews();
		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		log.debug("onResume");
		loadGroups();
	}

	@Override
	public void onDestroy() {
		log.debug("onDestroy");
		// Cancels a refresh still waiting on the main handler, so loadGroups does not run after
		// the views are torn down.
		MyApplication.mainHandler.removeCallbacks(refreshTask);
		QunBizManager.getInstance().removeWatcher(qunWatcher);
		QunBizManager.getInstance().removeRawWatcher(qunRawWatcher);
		QunIndicatorCenter.getInstance().removeWatcher(indicatorWatcher);
		super.onDestroy();
	}
	
	private void initViews() {
		binding = new GroupListLayout(getWindow().getDecorView());
		
		userId = AccountBiz.getInstance().getUserId();
		

		showWelcome();
		
		loadGroups();
	}
	
	private void showWelcome() {
		String welcome = UiUtils.getString(R.string.welcome) + " ";
		ContactInfo contact = AccountBiz.getInstance().getContactInfo();
		// Falls back to the account's default nickname when there is no contact or its nickname is
		// empty.
		String name = contact != null && !StringUtil.isEmpty(contact.nickname)
				? contact.nickname : AccountBiz.getInstance().getDefaultNickname();
		String welcome2 = " " + UiUtils.getString(R.string.register_success2);
		String text = welcome + name + welcome2;
		
		// Highlight only the name between the two text parts
		int start = TextUtils.isEmpty(welcome) ? 0 : welcome.length();
		int end = text.length() - (TextUtils.isEmpty(welcome2) ? 0 : welcome2.length());
		// setSpan rejects an end before its start, so the range is clamped to empty.
		if (end < start) {
			end = start;
		}
		
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.group_sub_title)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.headerLayout.welcomeText.setText(ss);
	}
	
	private void bindListeners() {
		qunWatcher = new IMyQunBizWatcher() {
			@Override
			public void onGetGroupList() {
				scheduleRefresh();
			}
			
			@Override
			public void onGetGroupInfo(long groupId) {
				
			}

			@Override
			public void onGetGroupMembers(long groupId) {
				
			}
		};
		QunBizManager.getInstance().addWatcher(qunWatcher);
		
		qunRawWatcher = new IMyQunBizRawWatcher() {
			@Override
			public void onRawQunInfoUpdatedOf(List groups) {
				scheduleRefresh();
			}

			@Override
			public void onRawUserInfoUpdatedOf(List users) {
			}
		};
		QunBizManager.getInstance().addRawWatcher(qunRawWatcher);
		
		indicatorWatcher = new IQunIndicatorsWatcher() {
			@Override
			public void onIndicatorChange(Set<Long> groupIds) {
				scheduleRefresh();
			}
			@Override
			public void onMessageIndicatorChange() {
				scheduleRefresh();
			}
			
		};
		QunIndicatorCenter.getInstance().addWatcher(indicatorWatcher);
		
		binding.headerLayout.joinButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				openJoinGroup();
			}
		});
		
		binding.headerLayout.foundButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				openFoundGroup();
			}
		});
	}
	
	final void loadGroups() {
		// A new adapter each time, so the list always reflects the latest load for userId.
		adapter = new QunListAdapter(this);
		adapter.load(userId);
		// With zero items the list view is hidden and never given this adapter; otherwise the
		// empty view is hidden.
		if (adapter.getCount() <= 0) {
			binding.headerLayout.emptyView.setVisibility(View.VISIBLE);
			binding.listView.setVisibility(View.GONE);
		} else {
			binding.headerLayout.emptyView.setVisibility(View.GONE);
			binding.listView.setAdapter(adapter);
			binding.listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Kept as one instance so onDestroy can cancel it with removeCallbacks.
	 */
	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			loadGroups();
		}
	};
	
	final void scheduleRefresh() {
		// Each call adds another delayed run of refreshTask on the main handler.
		MyApplication.mainHandler.postDelayed(refreshTask, 400L);
	}
	
	final void openJoinGroup() {
		JoinGroupActivity2.start(this);
	}
	
	final void openFoundGroup() {
		FoundGroupActivity2.start(this);
	}
	
}
