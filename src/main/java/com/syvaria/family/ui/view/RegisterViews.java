package com.syvaria.family.ui.view;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class RegisterViews {
	public final TextView usernameEdit;
	public final TextView passwordEdit;
	public final TextView confirmPasswordEdit;
	public final View registerButton;
	public final View backButton;

	public RegisterViews(View root) {
		usernameEdit = (TextView) root.findViewById(R.id.text_register_user_name);
		passwordEdit = (TextView) root.findViewById(R.id.text_register_password);
		confirmPasswordEdit = (TextView) root.findViewById(R.id.text_register_confirm_password);
		registerButton = root.findViewById(R.id.btn_register);
		backButton = root.findViewById(R.id.btn_return);
	}
}
