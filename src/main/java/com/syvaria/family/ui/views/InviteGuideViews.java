package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.TitleBar;

public class InviteGuideViews {
	public final TitleBar titleBar;
	public final View okButton;
	public final View cancelButton;
	public final TextView headerHintText;

	public InviteGuideViews(View root) {
		titleBar = new TitleBar(root);
		okButton = root.findViewById(R.id.btn_ok);
		cancelButton = root.findViewById(R.id.btn_cancel);
		headerHintText = (TextView) root.findViewById(R.id.text_invite_header_hint);
	}
}
