/*
 * Shows and edits one group, identified by the long group_id extra, with its name, sound alert
 * state, creation date, member count and number. onCreate closes the screen when the business
 * layer is idle or the group is not found; otherwise initViews reads the notify mode and fills the
 * fields, and bindListeners wires each control to a listener object holding this activity. Those
 * listeners act through renameGroup, deleteGroup and the package-visible view fields. A rename
 * also comes back as request code 4 through onActivityResult.
 */
package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.common.DateFormatter;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.GroupNotifyMode;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.widget.CheckView;

public class RemoteGroupManageActivity extends BaseActivity3 {

	/**
	 * Falls back to 0 when the intent has no group_id.
	 */
	long groupId = 0;

	private TitleBar titleBar;

	EditText nameEdit = null;

	ImageView soundAlertImage;

	/**
	 * False only when the stored notify mode is ONLY_SYS_NOTIFICAION; a null or any other mode
	 * counts as on.
	 */
	boolean soundAlertOn = true;

	private TextView dateText;

	private TextView numberText;

	private TextView groupNumberText;

	private View okButton = null;

	private View cancelButton = null;

	View buttonsLayout = null;

	View focusLayout = null;

	private CheckView soundAlertCheck;

	private GroupInfo group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.act_remote_group_manage);

		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}
		// Added before the group lookup, so it is also registered when the screen then closes for
		// a missing group; onDestroy removes it in both cases.
		BizManager.getInstance().addWatcher(bizWatcher);
		readGroupId();

		group = BizManager.getInstance().getGroupManager()
				.getGroup(groupId);
		// A group id the group manager does not know closes the screen before any view is touched.
		if (group == null) {
			finish();
			return;
		}

		initViews();
		bindListeners();
	}

	private void readGroupId() {
		groupId = this.getIntent().getLongExtra("group_id", 0);
	}

	private void initViews() {
		titleBar = new TitleBar(getWindow().getDecorView());
		titleBar.setTitle(R.string.group_manage);

		// 姓名
		nameEdit = (EditText) findViewById(R.id.text_group_manage_name);

		// 声音提示
		if (AppConfig.useCheckView) {
			soundAlertCheck = (CheckView) this
					.findViewById(R.id.check_sound_alert);
		} else {
			soundAlertImage = (ImageView) this
					.findViewById(R.id.image_group_manage_sound_alert);
		}

		// 创建日期
		dateText = (TextView) findViewById(R.id.text_group_manage_date);
		// 成员数
		numberText = (TextView) findViewById(R.id.text_group_manage_number);
		// 群号
		groupNumberText = (TextView) findViewById(
				R.id.text_group_manage_group_number);

		// 编辑按钮
		okButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		buttonsLayout = findViewById(R.id.layout_btns);
		focusLayout = findViewById(R.id.linearLayout_focus);

		GroupNotifyMode notifyMode = AppConfigManager.getInstance().getGroupNotifyMode(
				groupId);
		if (notifyMode != null
				&& notifyMode == GroupNotifyMode.ONLY_SYS_NOTIFICAION) {
			soundAlertOn = false;
		} else {
			soundAlertOn = true;
		}
		// Only one of the two alert views was looked up, so the same flag picks which one to
		// update; the other field stays null.
		if (AppConfig.useCheckView) {
			soundAlertCheck.setChecked(soundAlertOn);
		} else {
			if (soundAlertOn) {
				soundAlertImage.setBackgroundResource(R.drawable.choose_red);
			} else {
				soundAlertImage.setBackgroundResource(R.drawable.choose_grey);
			}
		}

		fillGroupInfo();
	}

	private void bindListeners() {
		nameEdit.setOnFocusChangeListener(new GroupManageNameFocusListener(this));

		// 点击确认按钮
		okButton.setOnClickListener(new GroupManageOkClickListener(this));

		// 点击取消按钮
		cancelButton.setOnClickListener(new GroupManageCancelClickListener(this));

		// 删除按钮
		findViewById(R.id.btn_group_manage_dismiss)
				.setOnClickListener(new GroupManageDismissClickListener(this));

		// 退出按钮
		findViewById(R.id.btn_group_manage_exit)
				.setOnClickListener(new GroupManageExitClickListener(this));

		// 声音提示按钮
		findViewById(R.id.layout_group_manage_sound_alert)
				.setOnClickListener(new GroupManageSoundAlertClickListener(this));
	}

	/**
	 * 填充群信息
	 */
	private void fillGroupInfo() {
		if (group != null) {
			nameEdit.setText(group.name);
			// The creation date is shown in yyyy-MM-dd form.
			dateText.setText((DateFormatter.format(group.date, "yyyy-MM-dd")));
		}

		int memberNumber = BizManager.getInstance().getGroupManager()
				.getMemberCount(groupId);
		// Numbers are turned into strings first, because TextView.setText(int) would treat an int
		// as a string resource id.
		numberText.setText("" + memberNumber);

		groupNumberText.setText("" + groupId);
	}

	/**
	 * 重命名家庭圈
	 * 
	 * @param newName
	 */
	final void renameGroup(String newName) {
		// Changes the GroupInfo object returned by the group manager, then passes it to
		// updateGroup.
		group.name = newName;
		BizManager.getInstance().getGroupManager().updateGroup(group);
	}

	final void refreshGroup() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 4 returns the new name in extra_text; a null or empty text is ignored,
			// so the group can never be renamed to an empty name.
			case 4: {
				if (data != null) {
					String text = data.getStringExtra("extra_text");
					if (text != null && text.length() > 0) {
						renameGroup(text);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	final void deleteGroup() {
		// The screen closes right after removeGroup is called, because the group it shows is gone.
		BizManager.getInstance().getGroupManager().removeGroup(groupId);
		finish();
	}

	private IRemoteChildBizWatcher bizWatcher = new GroupManageBizWatcher(this);

	@Override
	public void onDestroy() {
		BizManager.getInstance().removeWatcher(bizWatcher);
		super.onDestroy();
	}

	public static void launch(Context activity, long groupId) {
		Intent intent = new Intent(activity, RemoteGroupManageActivity.class);
		// The key must match the one readGroupId reads.
		intent.putExtra("group_id", groupId);
		activity.startActivity(intent);
	}
}
