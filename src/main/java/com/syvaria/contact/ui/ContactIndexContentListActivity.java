/*
 * Lists the contacts under one index key passed in the launch intent, passing the dial and
 * from-home flags on to ContactIndexContentListAdapter. startContactIndexContentAct builds that
 * intent, and initData reads the same extra keys back, so both must change together. The activity
 * registers a ContactBiz watcher for its whole lifetime and reloads the adapter whenever contact
 * data changes. onDestroy removes the watcher.
 */
package com.syvaria.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.UiUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.ui.widget.ContactIndexContentListAdapter;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;

public class ContactIndexContentListActivity extends BaseActivity {
    private static final String EXTRA_INDEX_KEY = "extra_index_key";
    
    private View mLayoutTopbar = null;
    private TextView mTopbarTitle = null;
    private SyvariaListView mSyvariaView = null;
    
    private ContactIndexContentListAdapter mAdapter;
    
    private String mIndexKey;
    private boolean mIsDialPhone;
    private boolean mIsFromHome;
    
    /**
     * Held in a field so the same instance is passed to both registerWatcher and
     * unregisterWatcher.
     */
    private ContactBiz.IContactBizWatcher mContactBizWatcher = new ContactBiz.IContactBizWatcher() {
        @Override
        public void onContactDataChanged() {
            doUpdateUi();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_contact_index_content_list);
        
        // Registered before the key check, so an activity that finishes at once still reaches
        // onDestroy and is unregistered there.
        ContactBiz.getInstance().registerWatcher(mContactBizWatcher);
        
        if (!initData()) {
        	finish();
        	return;
        }
        
        setupView();
        initView();
        bindEvent();
    }
    
    @Override
    protected void onDestroy() {
        ContactBiz.getInstance().unregisterWatcher(mContactBizWatcher);
        super.onDestroy();
    }
    
    private boolean initData() {
    	mIndexKey = getIntent().getStringExtra(EXTRA_INDEX_KEY);
		// A missing or empty key leaves nothing to list, so onCreate finishes the activity.
		if (TextUtils.isEmpty(mIndexKey)) {
			return false;
		}
		mIsDialPhone = getIntent().getBooleanExtra("extra_to_dial", false);
		mIsFromHome = getIntent().getBooleanExtra("extra_from_home", false);
		return true;
    }
    
    private void setupView() {
        mLayoutTopbar = findViewById(R.id.layout_contact_list_topbar);
        mTopbarTitle = (TextView) findViewById(R.id.text_topbar_title);
        mSyvariaView = (SyvariaListView) findViewById(R.id.listview_contact_list);
    }
    
    private void initView() {
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        mLayoutTopbar.setPadding(0, statusBarHeight, 0, 0);
        
        // The index key fills the placeholder of the title string resource.
        mTopbarTitle.setText(getString(R.string.contact_index_content_list_title, mIndexKey));
        
        mAdapter = new ContactIndexContentListAdapter(this, mSyvariaView, mIndexKey, mIsDialPhone, mIsFromHome);
        mSyvariaView.getListView().setAdapter(mAdapter);
        doUpdateUi();
    }
    
    private void bindEvent() {
    }
    
    private void doUpdateUi() {
        // The watcher can fire before initView creates the adapter, or after initData failed and
        // no adapter was ever made, so a null adapter is skipped.
        if (mAdapter == null) {
            return;
        }
        mAdapter.reload();
    }
    
    /**
     * Opens the list for indexKey; toDial and fromHome go under the extra keys initData reads,
     * where a missing flag falls back to false.
     */
    public static void startContactIndexContentAct(Context context, String indexKey, boolean toDial, boolean fromHome) {
        Intent intent = new Intent(context, ContactIndexContentListActivity.class);
        intent.putExtra(EXTRA_INDEX_KEY, indexKey);
        intent.putExtra("extra_to_dial", toDial);
        intent.putExtra("extra_from_home", fromHome);
        context.startActivity(intent);
    }
}
