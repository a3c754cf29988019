/*
 * Invite screen for one group. The group name and number must both come from the intent, or the
 * screen finishes before building any view. The view setup attaches an InviteFriendAdapter to the
 * layout's list. Two buttons and back are wired to listener classes that hold this activity and
 * can read the package-visible fields.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.InviteFriendLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.InviteFriendAdapter;

public class InviteFriendActivity2 extends BaseActivity {
	
	// ui
	private InviteFriendLayout titleBar;
	InviteFriendAdapter friendAdapter = null;
	
	// data
	String groupName = null;
	long groupNumber = 0;
	
	/* === lifecycle === */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.act_invite_friend2);
		// The return keeps initViews and bindListeners from running with invalid data.
		if (!parseIntent(getIntent())) {
			finish();
			return;
		}
		
		initViews();
		bindListeners();
	}
	
	private boolean parseIntent(Intent i) {
		// A null intent also returns false.
		if (i != null) {
			groupName = i.getStringExtra("extra_group_name");
			groupNumber = i.getLongExtra("extra_group_number", 0);
			// Both values are required. A missing number gives the default 0, which fails the
			// check, and so does an empty name.
			if (groupNumber > 0 && !StringUtil.isEmpty(groupName)) {
				return true;
			}
		} 
		
		return false;
	}
	
	private void initViews() {
		titleBar = new InviteFriendLayout(getWindow().getDecorView());
		titleBar.header.rightButton.setVisibility(View.INVISIBLE);
		UiUtils.setText(titleBar.header.titleText, R.string.invite_friend);
		
		friendAdapter = new InviteFriendAdapter(this);
		titleBar.list.setAdapter(friendAdapter);
	}
	
	private void bindListeners() {
		titleBar.firstButton.setOnClickListener(new InviteFriendFirstButtonListener(this));
		titleBar.secondButton.setOnClickListener(new InviteFriendSecondButtonListener(this));
		titleBar.header.backButton.setOnClickListener(new InviteFriendBackListener(this));
	}
	/* === lifecycle === */
	
	/* === intent === */
	public static void start(Context ctx, String groupName, long groupNumber) {
		Intent i = new Intent(ctx, InviteFriendActivity2.class);
		// These keys must match the ones parseIntent reads.
		i.putExtra("extra_group_name", groupName);
		i.putExtra("extra_group_number", groupNumber);
		ctx.startActivity(i);
	}
	
	/* === intent === */
}
