package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.ListView;

import com.syvaria.family.R;

public class ChildListViews {
	public final ListView listView;

	public ChildListViews(View root) {
		listView = (ListView) root.findViewById(R.id.list_child);
	}
}
