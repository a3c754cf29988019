/*
 * A dialog-styled screen for writing a request to join a group. It reads the target group id from
 * the intent and prefills the text with a saved draft or, failing that, the current account name.
 * The apply button's listener is expected to call sendApply, which stores the text as a draft
 * along with the group id in QunBizManager and shows a confirmation toast.
 */
package com.syvaria.family.ui.remoting;

import android.os.Bundle;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.util.UiUtils;

public class RemoteApplyJoinGroupActivity extends BaseActivity3 {

	private IRemoteChildBizWatcher bizWatcher = new ApplyJoinBizWatcher(this);
	long groupId;
	EditText applyEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The half-transparent style is applied before setContentView, so the inflated layout
		// picks it up.
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_apply_join_group);
		
		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}

		BizManager.getInstance().registerWatcher(bizWatcher);

		readGroupId();
		initEditText();
		bindApplyButton();

	}

	@Override
	public void onDestroy() {
		BizManager.getInstance().unregisterWatcher(bizWatcher);
		super.onDestroy();
	}

	private void readGroupId() {
		// A missing group_id extra gives 0.
		this.groupId = getIntent().getLongExtra("group_id", 0);
	}

	private void initEditText() {
		applyEdit = (EditText) findViewById(R.id.edit_apply_join_group);
		ContactInfo draft = BizManager.getInstance().getQunBizManager().getDraft();
		// A saved draft takes priority. The account name is used only when there is no draft and
		// the name is non-null and non-empty; otherwise the field stays blank.
		if (draft != null) {
			applyEdit.setText(draft.name);
			// Moves the cursor to the end of the prefilled text, for example to position 5 for a
			// five-character name.
			applyEdit.setSelection(applyEdit.getText().toString().length());
		} else {
			ContactFactory currentUser = AccountBiz.getInstance().getCurrentAccount();
			if (currentUser != null && currentUser.accountName != null && currentUser.accountName.length() > 0) {
				applyEdit.setText(currentUser.accountName);
				applyEdit.setSelection(applyEdit.getText().toString().length());
			}
		}
		applyEdit.requestFocus();
	}

	private void bindApplyButton() {
		findViewById(R.id.btn_apply_join_group).setOnClickListener(new ApplyClickListener(RemoteApplyJoinGroupActivity.this));
	}

	/**
	 * The text is kept as the name of a new ContactInfo draft, so a later visit to initEditText
	 * shows it again. The group id is passed in rather than read from the field.
	 */
	public void sendApply(long groupId, String content) {
		ContactInfo info = new ContactInfo();
		info.name = content;
		BizManager.getInstance().getQunBizManager().saveDraft(info);
		BizManager.getInstance().getQunBizManager().setGroupId(groupId);
		ToastUtil.show(UiUtils.getString(R.string.application_sent));
	}

}
