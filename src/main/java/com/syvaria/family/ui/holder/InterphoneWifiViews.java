package com.syvaria.family.ui.holder;

import android.view.View;

import com.syvaria.family.R;

public class InterphoneWifiViews {
	public final StoryHomeLayout titleBar;
	public final View nextButton;

	public InterphoneWifiViews(View root) {
		titleBar = new StoryHomeLayout(root);
		nextButton = root.findViewById(R.id.btn_next);
	}
}
