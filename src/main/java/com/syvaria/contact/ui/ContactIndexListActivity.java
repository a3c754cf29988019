/*
 * Shows the full contact index list with a search box above it, and passes each edit of the box to
 * ContactIndexListAdapter.match to filter the list. A ContactBiz watcher, registered in onCreate
 * and removed in onDestroy, reloads the adapter when contact data changes. Back first clears a
 * non-empty search, and only leaves the screen when the box is already empty. startContactIndexAct
 * builds the launching intent with the dial and from-home flags that initData reads back.
 */
package com.syvaria.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.UiUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.ui.widget.ContactIndexListAdapter;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;

public class ContactIndexListActivity extends BaseActivity {

	private View mLayoutTopbar = null;
	private View mLayoutSearch = null;
	private SyvariaListView mSyvariaView = null;
	private EditText mTextContactSearch = null;
	
    private ContactIndexListAdapter mAdapter;
    private boolean mIsDialPhone = false;
    private boolean mIsFromHome = false;
    
    private ContactBiz.IContactBizWatcher mContactBizWatcher = new ContactBiz.IContactBizWatcher() {
        @Override
        public void onContactDataChanged() {
            doUpdateUi();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_contact_index_list);
        
        ContactBiz.getInstance().registerWatcher(mContactBizWatcher);
        
        initData();
        setupView();
        initView();
        bindEvent();
    }
    
    @Override
    protected void onDestroy() {
        ContactBiz.getInstance().unregisterWatcher(mContactBizWatcher);
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	// 联系人为搜索时只退出搜索框
    	if (!TextUtils.isEmpty(mTextContactSearch.getText())) {
    		// Setting the text to empty fires afterTextChanged, so the adapter is matched against
    		// an empty string in the same step.
    		mTextContactSearch.setText("");
    		return;
    	}
    	super.onBackPressed();
    }
    
    private void initData() {
    	mIsDialPhone = getIntent().getBooleanExtra("extra_to_dial", false);
    	mIsFromHome = getIntent().getBooleanExtra("extra_from_home", false);
    }
    
    private void setupView() {
        mLayoutTopbar = findViewById(R.id.layout_contact_list_topbar);
        mSyvariaView = (SyvariaListView) findViewById(R.id.listview_contact_list);
    }
    
    private void initView() {
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        mLayoutTopbar.setPadding(0, statusBarHeight, 0, 0);
    	
    	// The search box is looked up here rather than in setupView; bindEvent and onBackPressed
    	// rely on it being set before they run.
    	mLayoutSearch = findViewById(R.id.layout_search_contact);
    	mTextContactSearch = (EditText) mLayoutSearch.findViewById(R.id.edit_text_search);
        
        mAdapter = new ContactIndexListAdapter(this, mSyvariaView, mIsDialPhone, mIsFromHome);
        mSyvariaView.getListView().setAdapter(mAdapter);
        doUpdateUi();
    }
    
    private void bindEvent() {
    	mTextContactSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so typing "ab" calls match with "a" and then with "ab".
				mAdapter.match(s.toString());
			}
		});
    }
    
    private void doUpdateUi() {
        mAdapter.reload();
    }
    
    /**
     * Both flags use the same extra keys as ContactIndexContentListActivity, so the two screens
     * read dial and from-home the same way.
     */
    public static void startContactIndexAct(Context context, boolean toDial, boolean fromHome) {
        Intent intent = new Intent(context, ContactIndexListActivity.class);
        intent.putExtra("extra_to_dial", toDial);
        intent.putExtra("extra_from_home", fromHome);
        context.startActivity(intent);
    }
}
