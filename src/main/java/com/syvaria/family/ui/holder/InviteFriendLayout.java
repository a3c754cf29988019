package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.ListView;

import com.syvaria.family.R;

public class InviteFriendLayout {
	public final StoryHomeLayout header;
	public final ListView list;
	public final View firstButton;
	public final View secondButton;

	public InviteFriendLayout(View root) {
		header = new StoryHomeLayout(root);
		list = (ListView) root.findViewById(R.id.list_invite_friend);
		firstButton = root.findViewById(R.id.btn_ok);
		secondButton = root.findViewById(R.id.btn_cancel);
	}
}
