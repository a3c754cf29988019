/*
 * Shown after a group is created; it displays a hint naming the group and its id, taken from
 * intent extras, and gives OK and cancel to listener classes. The extras are not validated, so
 * missing values appear as "null" and 0 in the hint.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.views.InviteGuideViews;

public class InviteGuideActivity extends BaseActivity {
	private InviteGuideViews viewHolder;
	String groupName = null;
	long groupId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.useStyle3) {
			super.setContentView(R.layout.act_invite_guide_3);
		} else {
			super.setContentView(R.layout.act_invite_guide);
		}
		readIntentExtras(getIntent());
		initViews();
	}

	private void readIntentExtras(Intent extra) {
		if (extra != null) {
			groupName = extra.getStringExtra("extra_group_name");
			groupId = extra.getLongExtra("extra_group_id", 0);
		}
	}

	private void initViews() {
		viewHolder = new InviteGuideViews(getWindow().getDecorView());
		viewHolder.titleBar.setTitle(R.string.group_created);
		// The format fills the name first, then the id; for example, "Home" and 1001 fill the
		// hint's two placeholders.
		viewHolder.headerHintText.setText(String.format(getString(R.string.invite_header_hint), groupName, groupId));
		viewHolder.okButton.setOnClickListener(new InviteGuideOkListener(this));
		ViewUtils.setTouchFeedback(viewHolder.okButton, null);
		viewHolder.cancelButton.setOnClickListener(new InviteGuideCancelListener(this));
		ViewUtils.setTouchFeedback(viewHolder.cancelButton, null);
	}

	/**
	 * The extra keys must match the ones readIntentExtras reads.
	 */
	public static void start(Context context, String groupName, long groupId) {
		Intent intent = new Intent(context, InviteGuideActivity.class);
		intent.putExtra("extra_group_name", groupName);
		intent.putExtra("extra_group_id", groupId);
		context.startActivity(intent);
	}
}
