package com.syvaria.family.ui.bar;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * The chat's top bar: back button and the hint bar below it.
 */
public class ErrorBar {
	public final View backButton;
	public final View errorLayout;
	public final TextView errorText;

	public ErrorBar(View root) {
		backButton = root.findViewById(R.id.btn_family_chat_back);
		errorLayout = root.findViewById(R.id.layout_family_chat_error);
		errorText = (TextView) root.findViewById(R.id.text_family_chat_error);
	}
}
