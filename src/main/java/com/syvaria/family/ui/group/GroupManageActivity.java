/*
 * Settings screen for one group, selected by the "group_id" extra that start() puts in and
 * loadGroupId reads. onCreate picks a layout, loads the id, fills the views from QunBizManager and
 * the stored notify mode, then binds click listeners and registers a group watcher, which
 * onDestroy removes. The listeners call back into the package-level methods here: saveName and
 * dismissGroup show a progress dialog and hand it to an async callback, and refreshInfo redraws
 * the name, date, member count and id. A result for request code 4 that carries non-empty text
 * leads to saveName.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.common.DateFormatter;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.GroupNotifyMode;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.widget.CheckView;

public class GroupManageActivity extends BaseActivity2 {
	private TitleBar titleBar;
	/**
	 * Only one of soundAlertCheck and soundAlertImage is looked up, depending on
	 * AppConfig.useNewLayout; the other stays null, so code touching them must check the same
	 * flag.
	 */
	CheckView soundAlertCheck;
	ImageView soundAlertImage;
	private TextView dateText, numberText, groupNumberText;
	/**
	 * Stays 0 when the intent has no "group_id" extra.
	 */
	long groupId = 0;
	private IMyQunBizWatcher qunWatcher = null;
	EditText nameEdit = null;
	/**
	 * Defaults to on; it is turned off only when the stored notify mode is ONLY_SYS_NOTIFICAION.
	 */
	boolean soundAlertOn = true;
	private View okButton = null, cancelButton = null;
	View buttonsLayout = null;
	View focusLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppConfig.useNewLayout) {
			super.setContentView(R.layout.act_group_manage_3);
		} else {
			super.setContentView(R.layout.act_group_manage);
		}

		// The group id must be loaded first, because initViews reads the notify mode and the group
		// info for it.
		loadGroupId();
		initViews();
		bindListeners();
	}

	private void loadGroupId() {
		Intent intent = this.getIntent();
		groupId = intent.getLongExtra("group_id", 0);
	}

	private void initViews() {
		titleBar = new TitleBar(this.getWindow().getDecorView());
		titleBar.setTitle(R.string.group_manage);
		nameEdit = (EditText) findViewById(R.id.text_group_manage_name);

		if (AppConfig.useNewLayout) {
			soundAlertCheck = (CheckView) findViewById(R.id.check_sound_alert);
		} else {
			soundAlertImage = (ImageView) findViewById(R.id.image_group_manage_sound_alert);
		}

		dateText = (TextView) findViewById(R.id.text_group_manage_date);
		numberText = (TextView) findViewById(R.id.text_group_manage_number);
		groupNumberText = (TextView) findViewById(R.id.text_group_manage_group_number);
		okButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		buttonsLayout = findViewById(R.id.layout_btns);
		focusLayout = findViewById(R.id.linearLayout_focus);

		GroupNotifyMode notifyMode = AppConfigManager.getInstance()
				.getGroupNotifyMode(groupId);
		// A null mode (nothing stored for this group) falls to the else branch, so the sound alert
		// starts on.
		if (notifyMode != null
				&& notifyMode == GroupNotifyMode.ONLY_SYS_NOTIFICAION) {
			soundAlertOn = false;
		} else {
			soundAlertOn = true;
		}

		// The new layout shows state through a CheckView; the old layout shows it by swapping the
		// image background between two drawables.
		if (AppConfig.useNewLayout) {
			soundAlertCheck.setChecked(soundAlertOn);
		} else {
            if (soundAlertOn) {
                soundAlertImage.setBackgroundResource(R.drawable.choose_red);
            } else {
                soundAlertImage.setBackgroundResource(R.drawable.choose_grey);
            }
		}

		refreshInfo();
	}

	private void bindListeners() {
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
		okButton.setOnClickListener(new SaveClickListener(this));
		ViewUtils.setTouchFeedback(okButton, null);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		ViewUtils.setTouchFeedback(cancelButton, null);

		View dismissButton = findViewById(R.id.btn_group_manage_dismiss);
		dismissButton.setOnClickListener(new DismissClickListener(this));
		ViewUtils.setTouchFeedback(dismissButton, null);

		View exitButton = findViewById(R.id.btn_group_manage_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
		ViewUtils.setTouchFeedback(exitButton, null);

		View soundAlertLayout = findViewById(R.id.layout_group_manage_sound_alert);
		soundAlertLayout.setOnClickListener(new SoundAlertClickListener(this));
		ViewUtils.setTouchFeedback(soundAlertLayout, null);

		// The watcher holds this activity, and onDestroy must unregister it.
		qunWatcher = new QunWatcher(this);
		QunBizManager.getInstance().addWatcher(qunWatcher);
	}

	final void refreshInfo() {
		GroupInfo group = QunBizManager.getInstance().getGroupInfo(groupId);
		// With no cached group the name and date keep their previous text, while the member count
		// and id below are still written.
		if (group != null) {
			nameEdit.setText(group.name);
			dateText.setText(DateFormatter.format(group.createTime, "yyyy-MM-dd"));
		}

		int number = QunBizManager.getInstance().getMemberCount(groupId);
		// Concatenating with "" turns the int into text; setText(int) would be read as a string
		// resource id instead.
		numberText.setText("" + number);

		groupNumberText.setText(groupId + "");
	}

	final void saveName(String newName) {
		// The dialog is passed to SaveCallback along with the new name, so ending the wait and
		// applying the name happen in that callback.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.please_wait));
		pd.show();

		// Only the name is set on this new GroupInfo before it is passed to saveGroup with the id.
		GroupInfo group = new GroupInfo();
		group.name = newName;
		QunBizManager.getInstance().saveGroup(groupId, group,
				new SaveCallback(this, pd, newName));
	}

	// Intentionally does nothing.
	final void onCancelEdit() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result is ignored, and so is any request code other than 4.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 4:
					if (data != null) {
						String newName = data.getStringExtra("extra_text");
						// A null or empty name is dropped without calling saveName, so it never
						// reaches the server.
						if (newName != null && newName.length() > 0) {
							saveName(newName);
						}
					}
					break;
				default: {
					break;
				}
			}
		}
	}

	final void dismissGroup() {
		// As in saveName, the progress dialog is handed to the callback that handles the dismiss
		// result.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.please_wait));
		pd.show();

		QunBizManager.getInstance().dismissGroup(groupId,
				new DismissCallback(this, pd));
	}

	@Override
	public void onDestroy() {
		QunBizManager.getInstance().removeWatcher(qunWatcher);
		super.onDestroy();
	}

	/**
	 * Pairs with loadGroupId: the extra key here must match the one read there.
	 */
	public static void start(Context from, long groupId) {
		Intent intent = new Intent(from, GroupManageActivity.class);
		intent.putExtra("group_id", groupId);
		from.startActivity(intent);
	}

}
