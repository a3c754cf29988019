package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syvaria.family.R;

final class HeaderClickListener implements OnClickListener {
	private final FamilyChatActivity2 activity;
	private final TextView headerText;

	HeaderClickListener(FamilyChatActivity2 activity, TextView headerText) {
		this.activity = activity;
		this.headerText = headerText;
	}

	/** The list's header loads the older messages. */
	@Override
	public void onClick(View v) {
		headerText.setText(R.string.loading);
		activity.chatDataManager.loadMoreSlice();
	}
}
