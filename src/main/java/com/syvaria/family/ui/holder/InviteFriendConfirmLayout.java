package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class InviteFriendConfirmLayout {
	public final TextView messageText;
	public final View firstButton;
	public final View secondButton;

	public InviteFriendConfirmLayout(View root) {
		messageText = (TextView) root.findViewById(R.id.text_invite_body);
		firstButton = root.findViewById(R.id.btn_ok);
		secondButton = root.findViewById(R.id.btn_cancel);
	}
}
