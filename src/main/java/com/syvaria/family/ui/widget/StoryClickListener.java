package com.syvaria.family.ui.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class StoryClickListener implements OnClickListener {
	private final ChatAttrView2 view;

	StoryClickListener(ChatAttrView2 view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.selectionListener != null) {
			view.selectionListener.onStorySelected();
		}
	}
}
