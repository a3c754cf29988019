package com.syvaria.family.ui.group;

import com.syvaria.family.ui.widget.LayoutChangedCallback;

/**
 * Keeps the buttons above the name field's keyboard when the form is resized.
 */
final class FoundGroupLayoutCallback implements LayoutChangedCallback {
	private final FoundGroupActivity activity;

	FoundGroupLayoutCallback(FoundGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChanged() {
		activity.buttonsLayout.bringToFront();
	}
}
