package com.syvaria.family.ui.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class ImageClickListener implements OnClickListener {
	private final ChatAttrView2 view;

	ImageClickListener(ChatAttrView2 view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.selectionListener != null) {
			view.selectionListener.onImageSelected();
		}
	}
}
