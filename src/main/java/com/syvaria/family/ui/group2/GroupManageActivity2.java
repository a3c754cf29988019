/*
 * Manages one group, chosen by the "group_id" extra: renaming it, switching its sound alert, and
 * dismissing it behind a confirm dialog. onCreate reads the id before initViews because the
 * notify-mode and group-info lookups use it. The ok and cancel buttons show only while the name
 * field has focus. Saving goes through QunBizManager.saveGroupInfo behind a progress dialog. A
 * watcher reloads the fields when the manager reports new info for this group and is removed in
 * onDestroy.
 */
package com.syvaria.family.ui.group2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.IBizTaskCallback;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.common.DateFormatter;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.GroupNotifyMode;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.util.StringUtil;

public class GroupManageActivity2 extends BaseActivity2 {
	private StoryHomeLayout binding;
	private TextView dateText;
	private TextView numberText;
	private TextView groupNumberText;
	ImageView soundAlertIcon;
	
	/**
	 * Stays 0 when the extra is missing.
	 */
	long groupId = 0;
	private IMyQunBizWatcher qunWatcher = null;
	
	EditText nameEdit = null;
	/**
	 * Mirrors the stored notify mode: false only for ONLY_SYS_NOTIFICAION.
	 */
	boolean soundOn = true;
	
	private View okButton = null;
	private View cancelButton = null;
	View buttonsLayout = null;
	View focusLayout = null;
	
	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, GroupManageActivity2.class);
		intent.putExtra("group_id", groupId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_group_manage2);
		readGroupId();
		initViews();
		bindListeners();
	}
	
	private void readGroupId() {
		groupId = getIntent().getLongExtra("group_id", 0);
	}
	
	private void initViews() {
		binding = new StoryHomeLayout(getWindow().getDecorView());
		binding.rightButton.setVisibility(View.INVISIBLE);
		UiUtils.setText(binding.titleText, R.string.group_manage);
		
		nameEdit = (EditText)findViewById(R.id.text_group_manage_name);
		soundAlertIcon = (ImageView)findViewById(R.id.image_group_manage_sound_alert);
		dateText = (TextView)findViewById(R.id.text_group_manage_date);
		numberText = (TextView)findViewById(R.id.text_group_manage_number);
		groupNumberText = (TextView)findViewById(R.id.text_group_manage_group_number);
		okButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		buttonsLayout = findViewById(R.id.layout_btns);
		focusLayout = findViewById(R.id.linearLayout_focus);
		
		GroupNotifyMode mode = AppConfigManager.getInstance().getGroupNotifyMode(groupId);
		// A null mode or any other mode counts as sound on.
		if (mode != null 
				&& mode == GroupNotifyMode.ONLY_SYS_NOTIFICAION) {
			soundOn = false;
		}else{
			soundOn = true;
		}
		if (soundOn) {
			soundAlertIcon.setBackgroundResource(R.drawable.ico_handle_open);
		}else{
			soundAlertIcon.setBackgroundResource(R.drawable.ico_handle_close);
		}
		loadGroupInfo();
	}
	
	private void bindListeners() {
		binding.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		nameEdit.setOnFocusChangeListener( new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows ok and cancel. Losing it moves focus to focusLayout and
				// hides them, so the buttons never outlive editing.
				if(hasFocus) {
					buttonsLayout.setVisibility(View.VISIBLE);
				}else {
					focusLayout.requestFocus();
					buttonsLayout.setVisibility(View.GONE);
				}
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = nameEdit.getText().toString();
				// An empty name is ignored and the buttons stay visible.
				if(StringUtil.isEmpty(newName)) {
					return;
				}
				saveGroupName(newName);
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel restores the name cached in the manager. If the group is not cached, the
				// typed text stays.
				GroupInfo gi = QunBizManager.getInstance().getGroupInfo(groupId);
				if (gi != null) {
					nameEdit.setText(gi.name);
				}
				focusLayout.requestFocus();
				buttonsLayout.setVisibility(View.GONE);
			}
		});
		
		findViewById(R.id.btn_group_manage_dismiss).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final LocalConfirmDialog dlg = new LocalConfirmDialog(GroupManageActivity2.this);
				dlg.setTitle(R.string.dismiss_group_title);
				dlg.setMessage(R.string.dismiss_group_message);
				// The group is dismissed on finger-up only. Returning false leaves the touch to
				// the view's other handling.
				dlg.setLeftButton(R.string.confirm_btn, true, new View.OnTouchListener() { 
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							dlg.dismiss();
							dismissGroup();
						}
				        return false;
					}
				});
				dlg.setRightButton(R.string.cancel_btn, true);
				dlg.show();
			}
		});
		
		findViewById(R.id.btn_group_manage_exit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final LocalConfirmDialog dlg = new LocalConfirmDialog(GroupManageActivity2.this);
				dlg.setTitle(R.string.exit_group_title);
				dlg.setMessage(R.string.exit_group_message);
				dlg.setLeftButton(R.string.confirm_btn, true, new View.OnTouchListener() { 
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							dlg.dismiss();
							exitGroup();
						}
				        return false;
					}
				});
				dlg.setRightButton(R.string.cancel_btn, true);
				dlg.show();
			}
		});
		
		findViewById(R.id.layout_group_manage_sound_alert).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon and the stored mode change together; turning sound back on stores ALL.
				if (soundOn) {
					soundOn = false;
					soundAlertIcon.setBackgroundResource(R.drawable.ico_handle_close);
					AppConfigManager.getInstance().setGroupNotifyMode(groupId, GroupNotifyMode.ONLY_SYS_NOTIFICAION);
				}else{
					soundOn = true;
					soundAlertIcon.setBackgroundResource(R.drawable.ico_handle_open);
					AppConfigManager.getInstance().setGroupNotifyMode(groupId, GroupNotifyMode.ALL);
				}
			}
		});
		
		qunWatcher = new IMyQunBizWatcher() {
			@Override
			public void onGetGroupList() {
				
			}
			
			@Override
			public void onGetGroupInfo(long gId) {
				// Events for other groups are ignored.
				if (gId == groupId) {
					loadGroupInfo();
				}
			}

			@Override
			public void onGetGroupMembers(long gId) {

			}
		};
		QunBizManager.getInstance().addWatcher(qunWatcher);
	}
	
	final void loadGroupInfo() {
		// If the group is not cached, name and date keep their old text, but the member count and
		// group id are still written.
		GroupInfo gi = QunBizManager.getInstance().getGroupInfo(groupId);
		if (gi != null) {
			nameEdit.setText(gi.name);
			dateText.setText(DateFormatter.format(gi.createTime, "yyyy-MM-dd"));
		}
		int memberCount = QunBizManager.getInstance().getMemberCount(groupId);
		numberText.setText(memberCount + "");
		groupNumberText.setText(groupId + "");
	}
	
	final void exitGroup() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results count. Request code 4 carries the new name in "extra_text", and
		// an empty name is ignored.
		if (resultCode != RESULT_OK) return;
		
		switch (requestCode) {
		case 4: {
			if (data != null) {
				String newName = data.getStringExtra("extra_text");
				if (newName != null && newName.length() > 0) {
					saveGroupName(newName);
				}
			}
			break;
		}
		}
	}
	
	private void saveGroupName(final String newName) {
		// Shown until the save callback runs, on success or failure alike.
		final ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.please_wait));
		dlg.show();
		
		// Only the name is set on the GroupInfo sent with this group's id.
		GroupInfo gi = new GroupInfo();
		gi.name = newName;
		QunBizManager.getInstance().saveGroupInfo(groupId, gi, new IBizTaskCallback() {
			@Override
			public void onComplete(BizResult result) {
				dlg.dismiss();
				// A failed result is shown as its string form; a good one reloads the fields from
				// the manager.
				if (!result.isOK()) {
					UiUtils.toastMessage(GroupManageActivity2.this, String.valueOf(result));
					return;
				}
				loadGroupInfo();
			}
		});
	}

	final void dismissGroup() {
		final ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.please_wait));
		dlg.show();

		QunBizManager.getInstance().dismissGroup(groupId, 
			new IBizTaskCallback() {
				@Override
				public void onComplete(BizResult result) {
					dlg.dismiss();
					if (!result.isOK()) {
						UiUtils.toastMessage(GroupManageActivity2.this, String.valueOf(result));
						return;
					}
					// The screen closes only once the dismissal succeeds.
					finish();
				}
			});
	}
	
	@Override
	public void onDestroy() {
		QunBizManager.getInstance().removeWatcher(qunWatcher);
		super.onDestroy();
	}	
}
