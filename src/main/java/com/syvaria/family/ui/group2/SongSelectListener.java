package com.syvaria.family.ui.group2;

import com.syvaria.family.ui.widget.ChildListAdapter;

/** The picked item goes back to the chat, which sends it. */
final class SongSelectListener implements ChildListAdapter.OnSelectListener {
	private final ChildSongActivity2 activity;

	SongSelectListener(ChildSongActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(long id) {
		activity.returnResult(id);
	}
}
