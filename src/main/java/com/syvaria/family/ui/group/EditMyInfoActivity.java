/*
 * Edits the user's own display name, following the same flow as the group rename screen but saving
 * through AccountBiz. The current name arrives as an extra and prefills the field. Saving shows a
 * wait dialog and sends a ContactInfo that holds only the new name. The dialog is passed to
 * SaveMyNameCallback.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.helper.ViewUtils;

public class EditMyInfoActivity extends BaseActivity {
	private String myName;
	EditText nameInput;
	private TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.act_edit_my_info);

		readIntent();

		initViews();

		bindButtons();
	}

	private void readIntent() {
		// A missing extra leaves myName null.
		myName = getIntent().getStringExtra("my_name");
	}

	private void initViews() {
		titleBar = new TitleBar(getWindow().getDecorView());
		titleBar.setTitle(R.string.edit_my_info);

		nameInput = (EditText) findViewById(R.id.edit_edit_my_info_name);

		nameInput.setText(myName);
		nameInput.requestFocus();
		// Selection follows setText, so the caret sits after the prefilled name.
		nameInput.setSelection(nameInput.getText().length());
	}

	private void bindButtons() {
		View btnOk = findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new SaveMyNameClickListener(this));

		View cancel = findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CancelMyNameClickListener(this));

		ViewUtils.setTouchFeedback(btnOk, null);
		ViewUtils.setTouchFeedback(cancel, null);
	}

	final void saveName(String name) {
		final ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.please_wait));
		dlg.show();
		// Only name is filled in on this new ContactInfo; its other fields keep their defaults.
		ContactInfo info = new ContactInfo();
		info.name = name;
		// Unlike the join screen, this update passes a callback that receives the dialog.
		AccountBiz.instance().updateMyInfo(info, new SaveMyNameCallback(this, dlg));
	}

}
