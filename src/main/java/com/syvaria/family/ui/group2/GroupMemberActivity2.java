/*
 * Lists one group's members, chosen by the "group_id" extra, with a bottom bar that opens the
 * friend-invite screen for that group. onCreate reads the id, builds the adapter, registers a
 * watcher and may ask the manager to reload members. When members of this group arrive, the
 * watcher stamps the static sync time and group, then refreshes the adapter. Those statics are
 * shared by every instance, which is how reloads are throttled across visits.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.IBizTaskCallback;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.GroupMemberAdapter;
import com.syvaria.family.util.Logger;

public class GroupMemberActivity2 extends BaseActivity {
	private static final Logger log = Logger.getLogger("GroupMemberActivity2");
	private StoryHomeLayout binding;

	GroupMemberAdapter adapter;
	GroupInfo group;

	long groupId = 0;
	private IMyQunBizWatcher qunWatcher = null;

	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, GroupMemberActivity2.class);
		intent.putExtra("group_id", groupId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_group_member2);
		readGroupId();
		initViews();
		bindListeners();
		
		// Reload the member list from the server at most every ten minutes
		long now = System.currentTimeMillis();
		// lastSyncTime and lastSyncGroupId are static, so a group other than the last synced one
		// always starts a load. The time is stamped once the members of this group arrive.
		if (lastSyncTime == 0 || lastSyncGroupId != groupId || now - lastSyncTime > 600000) {
			// The callback does nothing; new members reach the list through the watcher's
			// onGetGroupMembers.
			QunBizManager.getInstance().loadMembers(groupId, new IBizTaskCallback() {
				@Override
				public void onComplete(BizResult arg0) {
				}
			});
		}
		
	}

	private void readGroupId() {
		groupId = getIntent().getLongExtra("group_id", 0);
	}

	private void initViews() {
		group = QunBizManager.getInstance().getGroupInfo(groupId);

		binding = new StoryHomeLayout(getWindow().getDecorView());
		binding.rightButton.setVisibility(View.INVISIBLE);
		UiUtils.setText(binding.titleText, R.string.group_member);
		ListView listView = (ListView) findViewById(R.id.list_group_member);

		adapter = new GroupMemberAdapter(this, listView);
		adapter.setGroupId(groupId);
		listView.setAdapter(adapter);

		findViewById(R.id.inc_group_member_bottom_bar).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the cached group name, or the id as text when the group is not
						// cached.
						InviteFriendActivity2.start(GroupMemberActivity2.this, group != null ? group.name : String.valueOf(groupId), groupId);
					}
				});
	}

	private void bindListeners() {
		binding.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		qunWatcher = new IMyQunBizWatcher() {
			@Override
			public void onGetGroupList() {
			}

			@Override
			public void onGetGroupInfo(long gid) {
				if (gid == groupId) {
					// Refreshes the cached group so the invite bar uses the latest name.
					group = QunBizManager.getInstance().getGroupInfo(groupId);
				}
			}

			@Override
			public void onGetGroupMembers(long gid) {
				if (gid == groupId) {
					// The stamp is set only here, so a load that never reports back leaves the
					// next visit free to load again.
					lastSyncTime = System.currentTimeMillis();
					lastSyncGroupId = groupId;
					adapter.setGroupId(groupId);
					adapter.notifyDataSetChanged();
				}
			}
		};
		QunBizManager.getInstance().addWatcher(qunWatcher);

	}

	@Override
	public void onDestroy() {
		log.debug("onDestroy");
		QunBizManager.getInstance().removeWatcher(qunWatcher);
		super.onDestroy();
	}

	/**
	 * 0 means no load has been stamped yet. E.g. 600001 ms after a stamp for the same group, the
	 * next onCreate loads again.
	 */
	static long lastSyncTime = 0;

	/**
	 * Group whose members were loaded at lastSyncTime.
	 */
	private static long lastSyncGroupId = 0;
}
