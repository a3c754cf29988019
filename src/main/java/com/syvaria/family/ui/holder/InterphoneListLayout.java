package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.ListView;

import com.syvaria.family.R;

public class InterphoneListLayout {
	public final StoryHomeLayout header;
	public final ListView list;

	public InterphoneListLayout(View root) {
		header = new StoryHomeLayout(root);
		list = (ListView) root.findViewById(R.id.list_interphone);
	}
}
