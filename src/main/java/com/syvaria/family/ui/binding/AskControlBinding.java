package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class AskControlBinding {
	public final TextView bodyText;
	public final View agreeButton;
	public final View refuseButton;

	public AskControlBinding(View root) {
		bodyText = (TextView) root.findViewById(R.id.text_remote_apply_control_body);
		agreeButton = root.findViewById(R.id.btn_agree);
		refuseButton = root.findViewById(R.id.btn_refuse);
	}
}
