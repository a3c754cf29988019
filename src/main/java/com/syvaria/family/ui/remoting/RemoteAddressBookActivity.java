/*
 * Shows a remote contact list with a letter index bar and a search mode. It does nothing if the
 * BizManager state is IDLE. onCreate registers a watcher and posts LoadDataTask after 30 ms, which
 * is expected to call initData. initData wires the index letters, the two adapters and the search
 * bar. showSearchBar and hideSearchBar switch the contact list between its plain form and a form
 * with the search bar as a header; searchBarShown records the current mode for handleBackKey.
 */
package com.syvaria.family.ui.remoting;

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
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.model.BizState;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.binding.AddressBookBinding;
import com.syvaria.family.ui.widget.SearchBar;
import com.syvaria.family.ui.widget.SearchBarListener;
import com.syvaria.family.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class RemoteAddressBookActivity extends BaseActivity3 {

	static final Logger logger = Logger.getLogger("AddressBookActivity");

	AddressBookBinding binding;

	ContactListAdapter contactAdapter;
	SearchResultAdapter searchAdapter;

	/**
	 * Paired lookups filled by initData: letterViews maps an index code to its TextView, and
	 * viewLetters maps back. The keys are boxed from int, so they are Integer, and a lookup with a
	 * char would box to Character and miss.
	 */
	@SuppressLint("UseSparseArrays")
	Map letterViews = new HashMap();
	Map viewLetters = new HashMap();
	
	boolean searchBarShown = false;
	SearchBar searchBar;

    Runnable pendingTask = new PendingTask(RemoteAddressBookActivity.this);

	private View.OnClickListener backClickListener = new BackClickListener(RemoteAddressBookActivity.this);

	private View.OnClickListener clearClickListener = new ClearClickListener(RemoteAddressBookActivity.this);

	private View.OnClickListener searchClickListener = new SearchClickListener(RemoteAddressBookActivity.this);

	private View.OnTouchListener touchListener = new TouchListener(RemoteAddressBookActivity.this);

	private ContactAdapterCallback adapterListener = new ContactAdapterListener(RemoteAddressBookActivity.this);

	private SearchBarListener searchBarListener = new SearchBarListenerImpl(RemoteAddressBookActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the IDLE check, so even an activity that finishes at once has
		// inflated its content.
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_address_book);

		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}

		binding = new AddressBookBinding(getWindow().getDecorView());

		// The watcher is registered only after the IDLE check passes, and onDestroy unregisters
		// it.
		BizManager.getInstance().registerWatcher(bizWatcher);

		// The Handler is built on the thread running onCreate, so LoadDataTask runs on that
		// thread's looper about 30 ms after creation.
		new Handler().postDelayed(new LoadDataTask(RemoteAddressBookActivity.this), 30);
	}

	@Override
	public void onDestroy() {
		BizManager.getInstance().unregisterWatcher(bizWatcher);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so none of the base class
		// key handling runs here.
		return false;
	}
	
	/**
	 * Returns true for any key except back while the search bar is shown. In that case it hides
	 * the bar and returns false, so the caller can tell that back closed search rather than being
	 * left to its usual handling.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			logger.debug("isShowSearchBar=" + searchBarShown);
			if (searchBarShown) { 
				hideSearchBar();
				handled = false;
			}
		}
		return handled;
	}

	final void initData() {
		logger.debug("initData");
		
		// The 27 index codes must stay in the same order as views below, because the loop pairs
		// them by position: entry 0 goes with letterA and the last entry goes with letterHash.
		final int[] positions = new int[]{'a', 'b', 'c', 'd', 
				'e', 'f', 'g', 'h',
				'i', 'j', 'k', 'l', 
				'm', 'n', 'o', 'p', 
				'q', 'r', 's', 't', 
				'u', 'v', 'w', 'x', 
				'y', 'z', '#'};
		final TextView[] views = new TextView[] {binding.indexBar.letterA, binding.indexBar.letterB, binding.indexBar.letterC,
				binding.indexBar.letterD, binding.indexBar.letterE, binding.indexBar.letterF,
				binding.indexBar.letterG, binding.indexBar.letterH, binding.indexBar.letterI,
				binding.indexBar.letterJ, binding.indexBar.letterK, binding.indexBar.letterL,
				binding.indexBar.letterM, binding.indexBar.letterN, binding.indexBar.letterO,
				binding.indexBar.letterP, binding.indexBar.letterQ, binding.indexBar.letterR,
				binding.indexBar.letterS, binding.indexBar.letterT, binding.indexBar.letterU,
				binding.indexBar.letterV, binding.indexBar.letterW, binding.indexBar.letterX,
				binding.indexBar.letterY, binding.indexBar.letterZ, binding.indexBar.letterHash};

		// Both arrays have 27 entries; the loop reads views[i] for each i, so adding a code
		// without its view would overflow.
		for (int i = 0; i < positions.length; i++) {
			letterViews.put(positions[i], views[i]);
			viewLetters.put(views[i], positions[i]);
		}

		binding.indexTouchArea.setOnTouchListener(touchListener);

		searchBar = new SearchBar(RemoteAddressBookActivity.this);
		searchBar.setSearchBarListener(searchBarListener);

		contactAdapter = new ContactListAdapter(RemoteAddressBookActivity.this, binding.contactList);
		contactAdapter.setAdapterListener(adapterListener);
		binding.contactList.setAdapter(contactAdapter);

		// The search bar is added as a header before setAdapter, which older ListView versions
		// require.
		binding.searchList.addHeaderView(searchBar);
		searchAdapter = new SearchResultAdapter(RemoteAddressBookActivity.this, binding.searchList);
		binding.searchList.setAdapter(searchAdapter);

		// The empty view starts hidden. Shown code never makes it visible again.
		binding.emptyView.setVisibility(View.GONE);
		binding.searchButton.setOnClickListener(searchClickListener);
	}
	
	final void updateAllListUi() {
		logger.debug("_doUpdateAllListUI");
		if (contactAdapter != null) {
			contactAdapter.refresh();
		}
	}

	/**
	 * Puts the contact list back in front, clears the query, drops the header, reattaches the
	 * adapter and hides the keyboard. Any Exception or Error raised on the way, including a
	 * missing current focus, is caught and the remaining steps are skipped.
	 */
	final void hideSearchBar() {
		try {
			searchBarShown = false;
			if (binding.contactList.getVisibility() != View.VISIBLE) {
				binding.contactList.setVisibility(View.VISIBLE);
				binding.searchList.setVisibility(View.GONE);
			}
			searchBar.getSearchEditText().getText().clear();
			binding.contactList.removeHeaderView(searchBar);
			// The adapter is set again after the header is removed, so the list rebuilds its
			// wrapped adapter without the header.
			binding.contactList.setAdapter(contactAdapter);
			InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);            
			im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * The adapter is detached before addHeaderView and set again after it, so the header can be
	 * added to a list that already has an adapter. ShowSearchTask then runs on the main handler 50
	 * ms later, once the new layout is in place.
	 */
	final void showSearchBar() {
		searchBarShown = true;
		binding.contactList.setAdapter(null);
		binding.contactList.addHeaderView(searchBar);
		binding.contactList.setAdapter(contactAdapter);
		MyApplication.mainHandler.postDelayed(new ShowSearchTask(RemoteAddressBookActivity.this), 50);
	}

	/**
	 * Declared after the constructor-time listeners. Like them, it is built during field
	 * initialization, before onCreate runs.
	 */
	private IRemoteChildBizWatcher bizWatcher = new AddressBookBizWatcher(RemoteAddressBookActivity.this);

}
