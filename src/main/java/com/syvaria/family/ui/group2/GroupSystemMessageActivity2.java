/*
 * Shows the system messages of one group in a list. The group id comes from the intent extra
 * "group_id" and is read before any view is built. A QunEventsLoader for that group supplies the
 * messages, and the list adapter shares that same loader; onDestroy releases it. While the screen
 * is resumed, the QunIndicatorCenter singleton holds this group's id as the group whose event
 * indicator is disabled. onPause writes 0 back only if the singleton still holds this group's id.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.family.biz_assist.QunEventsLoader;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.SystemMessageAdapter;

public class GroupSystemMessageActivity2 extends BaseActivity {
	
	// intent
	long groupId;
	
	// ui
	private StoryHomeLayout titleBar;
	private View bottomBar;
	
	// core
	QunEventsLoader messageSource;
	SystemMessageAdapter messageAdapter;
	
	/* === lifecycle === */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_group_system_message2);
		// This must run before initViews, because the loader and the adapter are both built with
		// groupId.
		readGroupIdFromIntent();
		
		initViews();
		// bindListeners reads titleBar and bottomBar, which are only assigned in initViews, so
		// these two calls cannot be swapped.
		bindListeners();
	}
	
	private void readGroupIdFromIntent() {
		Intent i = getIntent();
		// A missing extra yields 0, and the screen still goes on to build a loader for group 0.
		groupId = i.getLongExtra("group_id", 0);
	}
	
	private void initViews() {
		titleBar = new StoryHomeLayout(getWindow().getDecorView());
		titleBar.rightButton.setVisibility(View.INVISIBLE);
		UiUtils.setText(titleBar.titleText, R.string.system_message);
		
		bottomBar = findViewById(R.id.layout_group_system_message_bottom_bar);
		
		// The listener wraps this activity. The adapter gets this same loader instance, so the
		// single release call in onDestroy covers both.
		messageSource = new QunEventsLoader(groupId, new GroupSystemMessageLoaderListener(this));
		messageAdapter = new SystemMessageAdapter(this, groupId, messageSource);
		
		ListView list = (ListView) findViewById(R.id.list_group_system_message);
		list.setAdapter(messageAdapter);
	}
	
	private void bindListeners() {
		bottomBar.setOnClickListener(new GroupSystemMessageBottomBarListener(this));
		titleBar.backButton.setOnClickListener(new GroupSystemMessageBackListener(this));
	}
	
	@Override
	public void onDestroy() {
		// The loader is released before the base teardown runs.
		messageSource.release();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		QunIndicatorCenter.getInstance().setDisabledEventIndicatorOf(groupId);
	}
	
	@Override
	public void onPause() {
		// If another screen has meanwhile set a different group, that value is kept. Only this
		// group's own id is replaced with 0.
		if (QunIndicatorCenter.getInstance().getDisabledEventIndicator() == groupId) {
			QunIndicatorCenter.getInstance().setDisabledEventIndicatorOf(0);
		}
		super.onPause();
	}
	/* === lifecycle === */
	
	/* === intent === */
	public static void start(Context ctx, long groupId) {
		Intent i = new Intent(ctx, GroupSystemMessageActivity2.class);
		// The key must match the one read in readGroupIdFromIntent.
		i.putExtra("group_id", groupId);
		ctx.startActivity(i);
	}
	/* === intent === */
}
