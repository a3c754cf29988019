package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.TitleBar;

public class InviteFriendConfirmViews {
	public final View okButton;
	public final View cancelButton;
	public final TextView bodyText;
	public final TextView hintText;

	public InviteFriendConfirmViews(View root) {
		okButton = root.findViewById(R.id.btn_ok);
		cancelButton = root.findViewById(R.id.btn_cancel);
		bodyText = (TextView) root.findViewById(R.id.text_invite_body);
		hintText = (TextView) root.findViewById(R.id.text_invite_hint);
	}
}
