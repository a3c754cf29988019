package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * The list's header loads the older messages.
 */
final class HeaderClickListener implements OnClickListener {
	private final FamilyChatActivity activity;
	private final TextView headerText;

	HeaderClickListener(FamilyChatActivity activity, TextView headerText) {
		this.activity = activity;
		this.headerText = headerText;
	}

	@Override
	public void onClick(View v) {
		headerText.setText(R.string.loading);
		activity.chatModel.loadMoreSlice();
	}
}
