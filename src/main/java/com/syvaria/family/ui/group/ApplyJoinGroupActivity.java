/*
 * Lets the user send a request to join a group, with the request text prefilled from the user's
 * own name. The group id comes from the launching intent. initViews prefers the name on the
 * account's ContactInfo and falls back to the factory name. applyJoin shows a wait dialog, stores
 * the entered text as the user's name, then sends the join request with that same text.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.helper.ViewUtils;

public class ApplyJoinGroupActivity extends BaseActivity {

	EditText inputView;
	long groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getTheme().applyStyle(R.style.half_transparent_background, true);

		super.setContentView(R.layout.act_apply_join_group);

		readIntent();

		initViews();

		bindButtons();
	}

	private void readIntent() {
		// Defaults to 0 when the launching intent carries no group id.
		groupId = getIntent().getLongExtra("group_id", 0);
	}

	private void initViews() {
		inputView = (EditText) findViewById(R.id.edit_apply_join_group);
		ContactInfo myInfo = AccountBiz.instance().getMyInfo();
		if(null != myInfo) {
			String name = myInfo.name;
			inputView.setText(name);
			// The caret goes to the end of whatever the field now shows.
			inputView.setSelection(inputView.getText().toString().length());
		} else {
			ContactFactory fc = AccountBiz.instance().getMyFactory();
			// The factory name is used only when it is non-empty; otherwise the field stays blank.
			if(null != fc && null != fc.name && fc.name.length() > 0) {
				inputView.setText(fc.name);
				inputView.setSelection(inputView.getText().toString().length());
			}
		}
		inputView.requestFocus();
	}

	private void bindButtons() {
		View btnOk = findViewById(R.id.btn_apply_join_group);
		btnOk.setOnClickListener(new ApplyClickListener(this));
		ViewUtils.setTouchFeedback(btnOk, null);
	}

	public void applyJoin(long groupId, String text) {
		final ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.please_wait));
		dlg.show();

		ContactInfo info = new ContactInfo();
		info.name = text;
		// No callback is passed, so the name update is not awaited before the join request is
		// sent.
		AccountBiz.instance().updateMyInfo(info, null);

		// The dialog is local and handed only to JoinCallback, so that callback is what can
		// dismiss it.
		QunBizManager.instance().applyJoinGroup(groupId, text, new JoinCallback(this, dlg));
	}

}
