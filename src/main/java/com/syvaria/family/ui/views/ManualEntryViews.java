package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class ManualEntryViews {
	public final TextView loginLink;
	public final View backButton;

	public ManualEntryViews(View root) {
		loginLink = (TextView) root.findViewById(R.id.text_manual_entry_login);
		backButton = root.findViewById(R.id.btn_return);
	}
}
