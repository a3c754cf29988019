/*
 * Lets the user ask to join a group under a display name. onCreate reads the group id, pre-fills
 * the name field and binds the submit button to ApplyClickListener. applyToJoin shows a progress
 * dialog, stores the chosen name as the user's cell name, and sends the join request through
 * QunBizManager with an ApplyJoinCallback that holds the dialog.
 */
package com.syvaria.family.ui.group2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.ui.base.BaseActivity;

public class ApplyJoinGroupActivity2 extends BaseActivity {
	long groupId;
	
	EditText inputEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_apply_join_group2);
		
		readIntentExtras();
		fillDefaultText();
		bindSubmit();
	}
	
	private void readIntentExtras() {
		Intent it = getIntent();
		// A missing "group_id" extra leaves the id at 0.
		this.groupId = it.getLongExtra("group_id", 0);
	}
	
	private void fillDefaultText() {
		inputEdit = (EditText) findViewById(R.id.edit_apply_join_group);
		
		// The user's cell name comes first; the contact factory's name is used only when there is
		// no cell info and that name is non-empty, otherwise the field stays empty.
		ContactInfo info = AccountBiz.getInstance().getCellInfo();
		if (info != null) {
			inputEdit.setText(info.cellName);
			Editable etext = inputEdit.getText();
			// Places the cursor after the pre-filled name, so typing appends to it.
			inputEdit.setSelection(etext.toString().length());
		} else {
			ContactFactory factory = AccountBiz.getInstance().getContactFactory();
			if (factory != null && factory.name != null && factory.name.length() > 0) {
				inputEdit.setText(factory.name);
				Editable etext = inputEdit.getText();
				inputEdit.setSelection(etext.toString().length());
			}
		}
		
		// request focus
		inputEdit.requestFocus();
	}
	
	private void bindSubmit() {
		findViewById(R.id.btn_apply_join_group).setOnClickListener(
				new ApplyClickListener(this));
	}
	
	public void applyToJoin(long qunId, String cellName) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(this.getString(R.string.please_wait));
		dialog.show();
		
		// update user cell name
		ContactInfo info = new ContactInfo();
		info.cellName = cellName;
		// The name update passes no callback, so its result is not awaited before the join request
		// below is sent.
		AccountBiz.getInstance().updateCellInfo(info, null);
		
		// After this method returns, only ApplyJoinCallback holds the progress dialog.
		QunBizManager.getInstance().applyJoin(qunId, cellName, new ApplyJoinCallback(this, dialog));

	}
	
}
