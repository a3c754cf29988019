package com.syvaria.family.ui.group2;

import com.syvaria.family.model.OnSelectedListener;

final class ChatAttrSelectedListener implements OnSelectedListener {
	private final FamilyChatActivity2 activity;

	ChatAttrSelectedListener(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onImageSelected() {
		activity.openFileBrowser();
	}

	@Override
	public void onStorySelected() {
		activity.openStory();
	}
}
