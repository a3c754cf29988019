/*
 * Lets the user pick friends to invite into a group whose name and number arrive as intent extras.
 * start packs the two extras. onCreate closes at once unless both are valid; otherwise it builds
 * the view holder, fills its list with an InviteFriendAdapter and wires OK and cancel to listener
 * classes that receive this activity.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.views.InviteFriendViews;
import com.syvaria.family.ui.widget.InviteFriendAdapter;
import com.syvaria.family.util.StringUtil;

public class InviteFriendActivity extends BaseActivity {

	private InviteFriendViews viewHolder;
	InviteFriendAdapter adapter = null;
	String groupName = null;
	long groupNumber = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.useStyle3) {
			super.setContentView(R.layout.act_invite_friend_3);
		} else {
			super.setContentView(R.layout.act_invite_friend);
		}
		if (!readIntentExtras(getIntent())) {
			finish();
		} else {
			initViews();
			bindListeners();
		}
	}

	/**
	 * Valid only with a positive group number and a non-empty name. Missing extras fall back to
	 * null and 0, so an intent without them is rejected.
	 */
	private boolean readIntentExtras(Intent extra) {
		if (extra != null) {
			groupName = extra.getStringExtra("extra_group_name");
			groupNumber = extra.getLongExtra("extra_group_number", 0);
			return groupNumber > 0 && !StringUtil.isEmpty(groupName);
		}
		return false;
	}

	private void initViews() {
		viewHolder = new InviteFriendViews(getWindow().getDecorView());
		viewHolder.titleBar.setTitle(R.string.invite_friend);
		adapter = new InviteFriendAdapter(this);
		viewHolder.listView.setAdapter(adapter);
	}

	private void bindListeners() {
		viewHolder.okButton.setOnClickListener(new InviteFriendOkListener(this));
		ViewUtils.setTouchFeedback(viewHolder.okButton, null);
		viewHolder.cancelButton.setOnClickListener(new InviteFriendCancelListener(this));
		ViewUtils.setTouchFeedback(viewHolder.cancelButton, null);
	}

	/**
	 * The extra keys must match the ones readIntentExtras reads.
	 */
	public static void start(Context context, String groupName, long groupNumber) {
		Intent intent = new Intent(context, InviteFriendActivity.class);
		intent.putExtra("extra_group_name", groupName);
		intent.putExtra("extra_group_number", groupNumber);
		context.startActivity(intent);
	}
}
