/*
 * A LinearLayout that hosts a contact list and acts as a bridge receiver. Each add or remove
 * reported through the bridge triggers a full adapter reload so the selected marks refresh. Both
 * constructors inflate the same layout and then call initView.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

public class SelectContactListView extends LinearLayout implements SelectContactBridge.IBridgeReceiver{

    public SelectContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_select_contact_list, this, true);
        initView();
    }

    public SelectContactListView(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_select_contact_list, this, true);
        initView();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.listview);
        mContactAdapter = new SelectContactListAdapter(getContext());
        mListView.setAdapter(mContactAdapter);
        // The first load starts here, during construction, before any bridge is set.
        mContactAdapter.reload();
    }
    
    /**
     * Reloads so the rows are rebound with click handlers that match the new mode.
     */
    public void enableGetContact(boolean isGet){
        mContactAdapter.enableGetContact(isGet);
        mContactAdapter.reload();
    }

    @Override
    public void setBridge(SelectContactBridge bridge) {
        mContactAdapter.setBridge(bridge);
    }

    @Override
    public void onAdded(SelectContactBridge.SelectedContact selectedContact) {
        // A reload fetches all contacts again rather than just redrawing the rows.
        mContactAdapter.reload();
    }

    @Override
    public void onRemoved(String contact) {
        mContactAdapter.reload();
    }

    @Override
    public void onCleared() {
    }

    private ListView mListView;
    private SelectContactListAdapter mContactAdapter;
}
