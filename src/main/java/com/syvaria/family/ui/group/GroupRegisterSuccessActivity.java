/*
 * Confirmation shown after a successful registration. It greets the user by formatting the current
 * account name into a string resource, then offers three buttons whose listeners call back into
 * openJoinGroup, openFoundGroup or openMyInfo. Each of those starts its next screen and then calls
 * finish(), so this screen is no longer on the back stack and Back does not lead here.
 */
package com.syvaria.family.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.widget.TitleBar;

public class GroupRegisterSuccessActivity extends BaseActivity2 {
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppConfig.useNewLayout) {
			super.setContentView(R.layout.act_group_register_success_3);
		} else {
			super.setContentView(R.layout.act_group_register_success);
		}

		initViews();
		bindButtons();
	}

	private void initViews() {
		titleBar = new TitleBar(this.getWindow().getDecorView());
		titleBar.setTitle(R.string.family_chat);

		// The register_success resource must hold a format placeholder for the user name, or the
		// name is left out.
		String msg = String.format(getString(R.string.register_success),
				AccountBiz.getInstance().getUserName());
		TextView textRegSuccess = (TextView) findViewById(R.id.text_group_register_success);
		textRegSuccess.setText(msg);
	}

	private void bindButtons() {
		View joinGroupButton = findViewById(R.id.btn_group_register_success_join_group);
		joinGroupButton.setOnClickListener(new JoinGroupClickListener(this));
		ViewUtils.setTouchFeedback(joinGroupButton, null);

		View foundGroupButton = findViewById(R.id.btn_group_register_success_found_group);
		foundGroupButton.setOnClickListener(new FoundGroupClickListener(this));
		ViewUtils.setTouchFeedback(foundGroupButton, null);

		View myInfoButton = findViewById(R.id.btn_my_info);
		myInfoButton.setOnClickListener(new MyInfoClickListener(this));
		ViewUtils.setTouchFeedback(myInfoButton, null);
	}

	final void openJoinGroup() {
		JoinGroupActivity.start(this);
		// finish() comes after the start so the next activity is already launched when this one
		// closes; the same order is used in the two methods below.
		finish();
	}

	final void openFoundGroup() {
		FoundGroupActivity.start(this);
		finish();
	}

	final void openMyInfo() {
		// The user id is read at click time and passed on, so My Info opens for the account that
		// is signed in now.
		MyInfoActivity.start(this, AccountBiz.getInstance().getUserId());
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
