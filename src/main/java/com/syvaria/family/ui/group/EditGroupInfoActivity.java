/*
 * Renames a group. The current name and the group id are read from the launching intent, and the
 * name field is prefilled, focused and has its caret at the end. Saving shows a wait dialog and
 * sends a GroupInfo that carries only the new name, addressed by groupId. The dialog is passed on
 * to SaveNameCallback.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.helper.ViewUtils;

public class EditGroupInfoActivity extends BaseActivity {
	private String name;
	EditText nameInput;
	private TitleBar titleBar;
	private long groupId = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.act_edit_group_info);

		readIntent();

		initViews();

		bindButtons();
	}

	private void readIntent() {
		name = getIntent().getStringExtra("group_name");
		// Defaults to 0 when the launching intent carries no group id.
		groupId = getIntent().getLongExtra("group_id", 0);
	}

	private void initViews() {
		titleBar = new TitleBar(getWindow().getDecorView());
		titleBar.setTitle(R.string.edit_group_info);

		nameInput = (EditText) findViewById(R.id.edit_edit_group_info_name);

		nameInput.setText(name);
		nameInput.requestFocus();
		// Selection is set after setText, so the caret lands after the prefilled name.
		nameInput.setSelection(nameInput.getText().length());
	}

	private void bindButtons() {
		View btnOk = findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new SaveNameClickListener(this));
		ViewUtils.setTouchFeedback(btnOk, null);

		View cancel = findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CancelNameClickListener(this));
		ViewUtils.setTouchFeedback(cancel, null);
	}

	final void saveName(String name) {
		final ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.please_wait));
		dlg.show();
		// Only name is set on this fresh GroupInfo; its other fields keep their defaults.
		GroupInfo info = new GroupInfo();
		info.name = name;
		// The dialog is local and reaches only SaveNameCallback, so that callback is what can
		// dismiss it.
		QunBizManager.instance().updateGroupInfo(groupId, info, new SaveNameCallback(this, dlg));
	}

}
