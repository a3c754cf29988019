/*
 * Shows the address book: a contact list with an index bar of letters and a search list headed by
 * a search bar. onCreate builds the view binding, registers a contact watcher with ContactManager
 * and posts AddressBookInitTask 30 ms later, and onDestroy removes the watcher. Each listener,
 * watcher and task built in the field initializers is handed this activity. handleBackKey reads
 * searchBarShown to choose between posting AddressBookBackTask and returning true, and
 * hideSearchBar clears that flag and switches back to the contact list.
 */
package com.syvaria.family.ui.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.IContactBizWatcher;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.AddressBookBinding;
import com.syvaria.family.ui.widget.AdapterItemListener;
import com.syvaria.family.ui.widget.ContactAdapter;
import com.syvaria.family.ui.widget.ContactListAdapter;
import com.syvaria.family.ui.widget.SearchBar;
import com.syvaria.family.ui.widget.SearchBarListener;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressBookActivity extends BaseActivity {
	static final Logger LOG = Logger.getLogger("AddressBookActivity");
	AddressBookBinding binding;
	ContactAdapter contactAdapter;
	ContactListAdapter listAdapter;
	SearchBar searchHeader;
	/**
	 * Maps each index key code, boxed as an Integer, to its letter TextView; viewKeys holds the
	 * reverse mapping, so a view can be turned back into its key.
	 */
	@SuppressLint("UseSparseArrays")
	Map indexViews = new HashMap();
	Map viewKeys = new HashMap();
	private boolean searchBarShown = false;
	Runnable delayedInitTask = new AddressBookDelayedTask(this);
	private View.OnClickListener cancelClickListener = new AddressBookCancelClickListener(this);
	private View.OnTouchListener touchListener = new AddressBookTouchListener(this);
	private AdapterItemListener adapterListener = new AddressBookItemListener(this);
	private SearchBarListener searchBarListener = new AddressBookSearchBarListener(this);
	private IContactBizWatcher contactWatcher = new AddressBookContactWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_address_book);

		this.binding = new AddressBookBinding(getWindow().getDecorView());
		ContactManager.getInstance().addWatcher(this.contactWatcher);
		// The Handler is bound to the calling thread's looper, so onCreate returns before the task
		// runs; initViews is what creates contactAdapter and searchHeader, and updateAllListUi
		// checks contactAdapter for null.
		new Handler().postDelayed(new AddressBookInitTask(this), 30L);
	}

	@Override
	public void onDestroy() {
		ContactManager.getInstance().removeWatcher(this.contactWatcher);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Returns false without calling super, so this override consumes no key-down event.
		return false;
	}

	/**
	 * Returns false after posting AddressBookBackTask to the main handler when Back is pressed
	 * while the search bar is shown; any other key, or Back with no search bar, returns true.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LOG.debug("isShowSearchBar=" + this.searchBarShown);
			if (this.searchBarShown) {
				MyApplication.mainHandler.post(new AddressBookBackTask(this));
				return false;
			}
		}
		return true;
	}

	final void initViews() {
		LOG.debug( "initData");
		// index keys: 'a' to 'z', then '#'
		int[] keyCodes = { 97, 98, 99, 100, 101, 102, 103, 104, 105, 106,
				107, 108, 109, 110, 111, 112, 113, 114, 115, 116,
				117, 118, 119, 120, 121, 122, 35 };
		TextView[] letterViews = {binding.indexBar.letterA, binding.indexBar.letterB, binding.indexBar.letterC,
				binding.indexBar.letterD, binding.indexBar.letterE, binding.indexBar.letterF, binding.indexBar.letterG,
				binding.indexBar.letterH, binding.indexBar.letterI, binding.indexBar.letterJ, binding.indexBar.letterK,
				binding.indexBar.letterL, binding.indexBar.letterM, binding.indexBar.letterN, binding.indexBar.letterO,
				binding.indexBar.letterP, binding.indexBar.letterQ, binding.indexBar.letterR, binding.indexBar.letterS,
				binding.indexBar.letterT, binding.indexBar.letterU, binding.indexBar.letterV, binding.indexBar.letterW,
				binding.indexBar.letterX, binding.indexBar.letterY, binding.indexBar.letterZ, binding.indexBar.letterHash };

		// keyCodes and letterViews are parallel arrays of 27 entries, so index i pairs a key with
		// its view; both maps are filled in the same pass.
		for (int i = 0; i < keyCodes.length; i++) {
			int keyCode = keyCodes[i];
			this.indexViews.put(keyCode, letterViews[i]);
			this.viewKeys.put(letterViews[i], keyCode);
		}

		ViewUtils.setTouchFeedback(binding.indexTouchArea, this.touchListener);


		this.searchHeader = new SearchBar(this);
		this.searchHeader.setSearchBarListener(this.searchBarListener);
		this.contactAdapter = new ContactAdapter(this, binding.contactList);
		this.contactAdapter.setItemListener(this.adapterListener);
		binding.contactList.setAdapter(this.contactAdapter);

		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		binding.searchList.addHeaderView(this.searchHeader);
		this.listAdapter = new ContactListAdapter(this, binding.searchList);
		binding.searchList.setAdapter(this.listAdapter);


		// The index overlay starts hidden.
		binding.indexOverlay.setVisibility(View.GONE);

		binding.cancelButton.setOnClickListener(this.cancelClickListener);
		ViewUtils.setTouchFeedback(binding.cancelButton, null);
		binding.titleView.getPaint().setFakeBoldText(true);
	}

	final void updateAllListUi() {
		LOG.debug( "_doUpdateAllListUI");
		if (this.contactAdapter != null) {
			this.contactAdapter.refresh();
		}
	}

	final void hideSearchBar() {
		// Any Error or Exception in these steps, for example when getCurrentFocus returns null, is
		// caught and dropped, and the steps after it are skipped.
		try {
			// The flag is cleared first, so handleBackKey stops posting AddressBookBackTask even
			// if a later step throws.
			this.searchBarShown = false;
			if (binding.contactList.getVisibility() != View.VISIBLE) {
				binding.contactList.setVisibility(View.VISIBLE);
				binding.searchList.setVisibility(View.GONE);
			}

			this.searchHeader.getSearchEditText().getText().clear();
			binding.contactList.removeHeaderView(this.searchHeader);

			binding.contactList.setAdapter(this.contactAdapter);

			((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (Error e) {

		} catch (Exception e) {

		}
	}

}
