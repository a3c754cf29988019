package com.syvaria.family.ui.holder;

import android.view.View;

import com.syvaria.family.R;

public class SetInterphoneLayout {
	public final StoryHomeLayout titleBar;
	public final View addGroupItem;
	public final View addWifiItem;
	public final View interphoneListItem;
	public final View extraItem;

	public SetInterphoneLayout(View root) {
		titleBar = new StoryHomeLayout(root);
		addGroupItem = root.findViewById(R.id.layout_add_interphone_group);
		addWifiItem = root.findViewById(R.id.layout_add_interphone_wifi);
		interphoneListItem = root.findViewById(R.id.layout_interphone_list);
		extraItem = root.findViewById(R.id.layout_interphone_help);
	}
}
