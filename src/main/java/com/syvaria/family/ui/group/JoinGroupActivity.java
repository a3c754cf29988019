/*
 * Screen for finding a group by number in order to join it. It lays out either style, always adds
 * a title bar, focuses the search box and binds the result list to a GroupSearchAdapter. A
 * find-button listener class drives search, which passes the number straight to that adapter.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.widget.GroupSearchAdapter;

public class JoinGroupActivity extends BaseActivity {
	EditText searchInput;
	private GroupSearchAdapter adapter;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.useStyle3) {
			super.setContentView(R.layout.act_join_group_3);
		} else {
			super.setContentView(R.layout.act_join_group);
		}
		initViews();
		bindListeners();
	}

	private void initViews() {
		// A TitleBar is built in both styles here, unlike on the phone and code input screens.
		titleBar = new TitleBar(getWindow().getDecorView());
		titleBar.setTitle(R.string.join_group);
		searchInput = (EditText) findViewById(R.id.edit_join_group);
		searchInput.requestFocus();
		adapter = new GroupSearchAdapter(this);
		((ListView) findViewById(R.id.list_join_group)).setAdapter(adapter);
	}

	private void bindListeners() {
		View searchBtn = findViewById(R.id.btn_join_group_find);
		searchBtn.setOnClickListener(new JoinGroupFindListener(this));
		ViewUtils.setTouchFeedback(searchBtn, null);
	}

	/**
	 * The adapter is created in initViews, so this works only after onCreate has run.
	 */
	void search(long qunNum) {
		adapter.search(qunNum);
	}

	public static void start(Context context) {
		UiUtils.startActivity(context, JoinGroupActivity.class);
	}
}
