package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * The LeLiao chat's hint bar: its text and the button that closes it.
 */
public class ErrorBar {
	public final View barLayout;
	public final TextView hintText;
	public final View actionView;

	public ErrorBar(View root) {
		barLayout = root.findViewById(R.id.layout_family_chat_error);
		hintText = (TextView) root.findViewById(R.id.text_family_chat_error);
		actionView = root.findViewById(R.id.btn_family_chat_error_close);
	}
}
