/*
 * Shows the system events of one group, chosen by the "group_id" extra. A QunEventsLoader built
 * for that group feeds the list adapter, and onDestroy releases it. While the screen is in the
 * foreground, onResume tells QunIndicatorCenter to disable the event indicator for this group;
 * onPause clears that setting, but only if it still names this group. The bottom bar is clickable
 * and handled by its own listener.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz_assist.QunEventsLoader;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.widget.GroupMessageAdapter;

public class GroupSystemMessageActivity extends BaseActivity {
	private TitleBar titleBar;
	GroupMessageAdapter messageAdapter;
	QunEventsLoader messageLoader;
	private View bottomBar;
	long groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (AppConfig.useNewLayout) {
			super.setContentView(R.layout.act_group_system_message_3);
		} else {
			super.setContentView(R.layout.act_group_system_message);
		}
		
		// The group id must be set before initViews, since the loader and the adapter are both
		// built with it.
		loadGroupId();
		initViews();
		bindListeners();
	}

	private void loadGroupId() {
		Intent intent = this.getIntent();
		groupId = intent.getLongExtra("group_id", 0);
	}

	private void initViews() {
		titleBar = new TitleBar(this.getWindow().getDecorView());
		titleBar.setTitle(R.string.system_message);

		bottomBar = findViewById(R.id.layout_group_system_message_bottom_bar);

		// The loader is shared by the adapter and the activity; the activity alone releases it, in
		// onDestroy.
		messageLoader = new QunEventsLoader(groupId,
				new MessageLoaderCallback(this));
		messageAdapter = new GroupMessageAdapter(this, groupId, messageLoader);

		ListView listView = (ListView) findViewById(R.id.list_group_system_message);
		listView.setAdapter(messageAdapter);
	}

	private void bindListeners() {
		bottomBar.setOnClickListener(new BottomBarClickListener(this));
		ViewUtils.setTouchFeedback(bottomBar, null);
	}

	@Override
	public void onDestroy() {
		messageLoader.release();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so the indicator for this group stays off while its events are on
		// screen.
		QunIndicatorCenter.getInstance()
				.setDisabledEventIndicatorOf(groupId);
	}

	@Override
	public void onPause() {
		// Cleared only when it still equals this group. If another screen switched it to group 7
		// while this one showed group 5, pausing here leaves 7 in place instead of resetting it to
		// 0.
		if (QunIndicatorCenter.getInstance()
				.getDisabledEventIndicator() == groupId) {
			QunIndicatorCenter.getInstance()
					.setDisabledEventIndicatorOf(0);
		}
		super.onPause();
	}

	public static void start(Context from, long groupId) {
		Intent intent = new Intent(from, GroupSystemMessageActivity.class);
		intent.putExtra("group_id", groupId);
		from.startActivity(intent);
	}

}
