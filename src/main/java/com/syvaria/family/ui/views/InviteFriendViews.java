package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.TitleBar;

public class InviteFriendViews {
	public final TitleBar titleBar;
	public final View okButton;
	public final View cancelButton;
	public final ListView listView;

	public InviteFriendViews(View root) {
		titleBar = new TitleBar(root);
		okButton = root.findViewById(R.id.btn_ok);
		cancelButton = root.findViewById(R.id.btn_cancel);
		listView = (ListView) root.findViewById(R.id.list_invite_friend);
	}
}
