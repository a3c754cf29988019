package com.syvaria.family.ui.remoting;

import android.view.View;

import com.syvaria.family.ui.widget.LayoutChangedCallback;

/**
 * While the keyboard takes half of the screen, the face gives its room to the fields.
 */
final class EditContactLayoutChangedCallback implements LayoutChangedCallback {
	private final RemoteEditContactInfoActivity activity;

	EditContactLayoutChangedCallback(RemoteEditContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChanged() {
		View root = activity.views.contentLayout;
		boolean keyboard = root.getHeight() < root.getRootView().getHeight() * 2 / 3;
		activity.views.faceImage.setVisibility(keyboard ? View.GONE : View.VISIBLE);
	}
}
