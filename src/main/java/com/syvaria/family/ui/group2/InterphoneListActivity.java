/*
 * List screen whose adapter is given a one-element list holding an empty string. The list is
 * rebuilt and handed to the adapter in setupAdapter and again on every onResume. A first launch
 * therefore calls setItems twice: once from onCreate and once from the onResume that follows.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.InterphoneListLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.InterphoneListAdapter;

import java.util.ArrayList;
import java.util.List;

public class InterphoneListActivity extends BaseActivity {
	/**
	 * A single logger is shared by all instances and tagged with the class name.
	 */
	private static Logger log = Logger.getLogger("InterphoneListActivity");
	
	private List items;
	private InterphoneListAdapter listAdapter;

	private InterphoneListLayout titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.act_interphone_list);
		
		initViews();
	}
	
	private void initViews() {
        titleBar = new InterphoneListLayout(getWindow().getDecorView());
        UiUtils.setText(titleBar.header.titleText, R.string.interphone_list);
        titleBar.header.rightButton.setVisibility(View.INVISIBLE);
        titleBar.header.backButton.setOnClickListener(new InterphoneListBackListener(this));
        setupAdapter();
    }
	
	private void setupAdapter() {
		listAdapter = new InterphoneListAdapter(this);
		// Items are set before the adapter is attached to the list view, so the list has data from
		// its first layout.
		loadItems();
		titleBar.list.setAdapter(listAdapter);
	}
	
	private void loadItems() {
		// Each call builds a new list instead of changing the old one, so the adapter always
		// receives a fresh instance of size one.
		items =  new ArrayList();
		items.add("");
		listAdapter.setItems(items);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		log.debug("onResume");
		
		loadItems();
	}
	
	@Override
    public void onDestroy() {
    	log.debug("onDestroy");
        super.onDestroy();
    }
	
	/* === intent === */
	public static void start(Context ctx, long groupId) {
		// start delegates to createIntent, so callers that need the intent without launching it
		// get the same "group_id" extra.
		ctx.startActivity(createIntent(ctx, groupId));
	}
	
	public static Intent createIntent(Context ctx, long groupId) {
		Intent i = new Intent(ctx, InterphoneListActivity.class);
		i.putExtra("group_id", groupId);
		return i;
	}
	/* === intent === */
}
