/*
 * Shows the selected contacts in the ListView among its inflated children, backed by a
 * SelectedListAdapter. As a bridge receiver, it passes the bridge to the adapter and reloads on
 * each add or remove, but not on clear.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

public class SelectedListView extends LinearLayout implements SelectContactBridge.IBridgeReceiver {
	private SelectedListAdapter mContactAdapter;
	private ListView mListView;

	public SelectedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectedListView(Context context) {
		super(context);
	}

	/**
	 * The adapter is created only here, once inflation has added the list child, so setBridge and
	 * reload must not run before inflation finishes.
	 */
	@Override
	public void onFinishInflate() {

		mListView = (ListView) this.findViewById(R.id.listview);

		mContactAdapter = new SelectedListAdapter(this.getContext());
		mListView.setAdapter(mContactAdapter);
		mContactAdapter.reload();
		
	}
	
	public void reload() {
		mContactAdapter.reload();
	}

	@Override
	public void setBridge(SelectContactBridge bridge) {
		mContactAdapter.setBridge(bridge);
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onAdded(SelectContactBridge.SelectedContact selectedContact) {
		mContactAdapter.reload();
	}

	@Override
	public void onRemoved(String pno) {
		mContactAdapter.reload();
	}

}
