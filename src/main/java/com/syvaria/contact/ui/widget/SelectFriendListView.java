/*
 * Shows a list of friends to pick from, using a SelectFriendListAdapter behind the ListView in the
 * inflated layout. As a bridge receiver, it hands the bridge to the adapter and reloads it on each
 * add or remove, so the selection marks follow the bridge; a clear causes no reload.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

public class SelectFriendListView extends LinearLayout implements SelectContactBridge.IBridgeReceiver {
	private SelectFriendListAdapter mContactAdapter;
	private ListView mListView;

	public SelectFriendListView(Context context) {
		super(context);
		// The third argument attaches the inflated layout to this view, so initView can then find
		// the list by id.
		LayoutInflater.from(context).inflate(
				R.layout.widget_select_contact_list, this, true);
		initView();
	}

	private void initView() {
		mListView = (ListView) this.findViewById(R.id.listview);

		mContactAdapter = new SelectFriendListAdapter(this.getContext());
		mListView.setAdapter(mContactAdapter);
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
