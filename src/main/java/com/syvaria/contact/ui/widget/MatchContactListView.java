/*
 * Hosts a contact ListView filtered by typed text and backed by a MatchSelectContactListAdapter.
 * The adapter is created and loaded once the XML children exist. match passes filter text to it,
 * and the bridge is handed on to it. Every bridge notification just redraws the list, so the rows
 * reflect the current selection.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;
import com.syvaria.mms.ui.widget.SelectContactBridge.IBridgeReceiver;
import com.syvaria.mms.ui.widget.SelectContactBridge.SelectedContact;

public class MatchContactListView extends LinearLayout implements IBridgeReceiver {
	private ListView mListView;
	private MatchSelectContactListAdapter mContactAdapter;

	public MatchContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MatchContactListView(Context context) {
		super(context);
	}
	
	@Override
	public void onFinishInflate() {
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mContactAdapter = new MatchSelectContactListAdapter(getContext());
		mListView.setAdapter(mContactAdapter);
		
		mContactAdapter.reload();
	}
	
	public void match(String filter) {
		mContactAdapter.match(filter);
	}
	
	@Override
	public void setBridge(SelectContactBridge bridge) {
		mContactAdapter.setBridge(bridge);
	}

	@Override
	public void onRemoved(String name) {
		mContactAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCleared() {
		mContactAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAdded(SelectedContact contact) {
		mContactAdapter.notifyDataSetChanged();
	}
}
