package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class LoginViews {
	public final TextView userNameView;
	public final TextView passwordView;
	public final View registerView;
	public final View forgetView;

	public LoginViews(View root) {
		userNameView = (TextView) root.findViewById(R.id.et_phone);
		passwordView = (TextView) root.findViewById(R.id.et_pwd);
		registerView = root.findViewById(R.id.btn_login_register);
		forgetView = root.findViewById(R.id.btn_login);
	}
}
