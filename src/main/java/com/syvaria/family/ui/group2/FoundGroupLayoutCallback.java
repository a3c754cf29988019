package com.syvaria.family.ui.group2;

import com.syvaria.family.ui.widget.LayoutChangedCallback;

final class FoundGroupLayoutCallback implements LayoutChangedCallback {
	private final FoundGroupActivity2 activity;

	FoundGroupLayoutCallback(FoundGroupActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChanged() {
		activity.buttonsLayout.bringToFront();
	}
}
