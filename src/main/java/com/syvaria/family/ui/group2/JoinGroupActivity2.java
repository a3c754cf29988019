/*
 * Screen for finding a group to join. The search field gets focus, and a JoinGroupAdapter is
 * attached to the result list. The find button's listener, which holds this activity, reads
 * searchInput and calls search. search passes the id to the adapter, which fills the attached
 * list.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.JoinGroupAdapter;

public class JoinGroupActivity2 extends BaseActivity {
	
	// ui
	private StoryHomeLayout titleBar;
	EditText searchInput;
	private JoinGroupAdapter searchAdapter;
	
	/* === lifecycle === */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_join_group2);

		initViews();
		// bindListeners reads titleBar, which is assigned in initViews, so the order matters.
		bindListeners();
	}
	
	private void initViews() {
		titleBar = new StoryHomeLayout(getWindow().getDecorView());
		titleBar.rightButton.setVisibility(View.INVISIBLE);
		UiUtils.setText(titleBar.titleText, R.string.join_group);

		searchInput = (EditText) findViewById(R.id.edit_join_group);
		searchInput.requestFocus();
		
		searchAdapter = new JoinGroupAdapter(this);
		ListView list = (ListView) findViewById(R.id.list_join_group);
		list.setAdapter(searchAdapter);
	}
	
	private void bindListeners() {
		findViewById(R.id.btn_join_group_find).setOnClickListener(new JoinGroupFindListener(this));
		titleBar.backButton.setOnClickListener(new JoinGroupBackListener(this));
	}
	
	void search(long groupId) {
		// searchAdapter is only set in initViews, so this must not be called before onCreate has
		// run.
		searchAdapter.search(groupId);
	}
	/* === lifecycle === */
	
	/* === intent === */
	public static void start(Context ctx) {
		UiUtils.startActivity(ctx, JoinGroupActivity2.class);
	}
	/* === intent === */
}
