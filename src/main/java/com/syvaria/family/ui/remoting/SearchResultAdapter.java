package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.widget.ListView;

/** The relative's contacts that match the text typed in the search bar. */
final class SearchResultAdapter extends ContactListAdapter {
	SearchResultAdapter(Activity activity, ListView listView) {
		super(activity, listView);
	}
}
