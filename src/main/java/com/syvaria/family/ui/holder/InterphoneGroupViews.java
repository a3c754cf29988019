package com.syvaria.family.ui.holder;

import android.view.View;

import com.syvaria.family.R;

public class InterphoneGroupViews {
	public final StoryHomeLayout titleBar;
	public final View confirmButton;

	public InterphoneGroupViews(View root) {
		titleBar = new StoryHomeLayout(root);
		confirmButton = root.findViewById(R.id.btn_ok);
	}
}
