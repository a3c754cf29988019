package com.syvaria.family.ui.group2;

import com.syvaria.family.ui.widget.ChildListAdapter;

/** The picked item goes back to the chat, which sends it. */
final class StoryListCallback implements ChildListAdapter.OnSelectListener {
	private final ChildStoryActivity2 activity;

	StoryListCallback(ChildStoryActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(long id) {
		activity.returnResult(id);
	}
}
