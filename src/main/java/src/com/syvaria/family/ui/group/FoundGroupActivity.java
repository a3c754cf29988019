/*
 * Screen for creating a new group, with a name field and OK and cancel buttons; the layout depends
 * on AppConfig.miuiStyle. The OK and cancel buttons and the flex layout's change callback are
 * handled by small listener objects that hold this activity. createGroup shows a progress dialog
 * and passes it to CreateGroupCallback with the name, so the dialog can be closed when
 * QunBizManager answers. A result for request code 4 can fill in the group name, and
 * openInviteGuide moves on to the invite guide.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AutoFlexLayout;

public class FoundGroupActivity extends BaseActivity {

	static final Logger logger = Logger.getLogger("FoundGroupActivity");
	private TitleBar titleBar;
	EditText groupNameInput;
	
	private View confirmButton = null;
	private View cancelButton = null;
	
	View buttonsLayout = null;
	AutoFlexLayout flexLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.miuiStyle) {
			super.setContentView(R.layout.act_create_group_3);
		} else {
			super.setContentView(R.layout.act_found_group);
		}
		initViews();
		initListeners();
	}
	
	private void initViews() {
		titleBar = new TitleBar(getWindow().getDecorView());
		titleBar.setTitle(R.string.found_group);
		flexLayout = (AutoFlexLayout) findViewById(R.id.layout_found_group);
		groupNameInput = (EditText) findViewById(R.id.edit_found_group_group_name);
		confirmButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		buttonsLayout = findViewById(R.id.layout_btns);
	}
	
	private void initListeners() {
		// The flex layout reports layout changes to FoundGroupLayoutCallback, which gets this
		// activity.
		flexLayout.setOnLayoutChangedCallback(new FoundGroupLayoutCallback(this));
		confirmButton.setOnClickListener(new FoundGroupOkClickListener(this));
		ViewUtils.setTouchFeedback(confirmButton, null);
		
		cancelButton.setOnClickListener(new FoundGroupCancelClickListener(this));
		ViewUtils.setTouchFeedback(cancelButton, null);
	}
	
	final void createGroup(String groupName) {
		// The dialog is shown before the request and handed to the callback, which is its only way
		// to be dismissed from this code.
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.please_wait));
		progress.show();
		QunBizManager.getInstance().createGroup(groupName, new CreateGroupCallback(this, progress));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4: // recognized group name
				if (data != null) {
					final String text = data.getStringExtra("extra_text");
					if(text != null && text.length() > 0){
						// Only text of type 2 fills the name field; a missing type counts as 1 and
						// is ignored, as is empty text.
						final int type = data.getIntExtra("extra_text_type", 1);
						if(type == 2){
							groupNameInput.setText(text);
						}
					}
				}
				break;

			}
		}
	}
	
	final void openInviteGuide(long groupId, String groupName) {
		InviteGuideActivity.start(this, groupName, groupId);
	}
	
	public static void start(Context context) {
		UiUtils.startActivity(context, FoundGroupActivity.class);
	}
}
