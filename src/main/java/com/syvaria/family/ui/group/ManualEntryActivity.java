/*
 * Entry screen that offers a login link and a back button, each handled by its own listener class.
 */
package com.syvaria.family.ui.group;

import android.os.Bundle;
import android.text.Html;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.views.ManualEntryViews;

public class ManualEntryActivity extends BaseActivity2 {
	private ManualEntryViews viewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_manual_entry);
		initViews();
	}

	private void initViews() {
		viewHolder = new ManualEntryViews(getWindow().getDecorView());
		// The label is wrapped in <u> and rendered through Html.fromHtml, so it shows underlined
		// like a link.
		viewHolder.loginLink.setText(Html.fromHtml(String.format("<u>%s</u>", UiUtils.getString(R.string.login))));
		viewHolder.loginLink.setOnClickListener(new ManualEntryClickListener(this));
		viewHolder.backButton.setOnClickListener(new ManualEntryBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
