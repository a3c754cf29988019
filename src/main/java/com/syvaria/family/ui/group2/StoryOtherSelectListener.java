package com.syvaria.family.ui.group2;

import com.syvaria.family.ui.widget.ChildListAdapter;

/** The picked item goes back to the chat, which sends it. */
final class StoryOtherSelectListener implements ChildListAdapter.OnSelectListener {
	private final ChildStoryOtherActivity2 activity;

	StoryOtherSelectListener(ChildStoryOtherActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(long id) {
		activity.returnResult(id);
	}
}
