/*
 * Shows the installed version name next to the newest version known to AppConfigManager, with a
 * check button whose listener is built with this activity. openUrl opens a given URL in whatever
 * app handles ACTION_VIEW.
 */
package com.syvaria.family.ui.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.util.ImageSize;

public class VersionAlertActivity extends BaseActivity2 {

	private Button checkButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_version_alert);

		showVersionInfo();
		bindListeners();
	}

	/**
	 * checkButton must be found here, after setContentView, because bindListeners dereferences it
	 * next.
	 */
	private void showVersionInfo() {
		((TextView) findViewById(R.id.tv_about_version)).setText(ImageSize
				.getVersionName());
		((TextView) findViewById(R.id.tv_version_alert_newest_version))
				.setText(AppConfigManager.getInstance().getNewestVersion());

		checkButton = (Button) findViewById(R.id.btn_check_new_version);
		}
	

	private void bindListeners() {
		checkButton.setOnClickListener(new GroupManageMenuClickListener(this));
		ViewUtils.setTouchFeedback(checkButton, null);
		}

	

	void openUrl(String url) {

		Uri app_url = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, app_url);
		// The intent is started from the application context, which is not an activity, so
		// FLAG_ACTIVITY_NEW_TASK is required for the start to be allowed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);

	}
}
