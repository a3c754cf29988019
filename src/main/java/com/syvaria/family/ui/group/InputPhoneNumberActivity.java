/*
 * Screen where the user enters their phone number; it picks one of two layouts from
 * AppConfig.useStyle3, focuses the input and gives the OK and return taps to separate listener
 * classes. isValidPhoneNumber is the static check for an entered value, and goToWaitActivating
 * moves on to the waiting screen and closes this one.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.TitleBar;

public class InputPhoneNumberActivity extends BaseActivity {
	private TitleBar titleBar;
	EditText phoneNumberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.useStyle3) {
			super.setContentView(R.layout.act_input_phone_number_3);
		} else {
			super.setContentView(R.layout.act_input_phone_number);
		}
		initViews();
	}

	private void initViews() {
		if (AppConfig.useStyle3) {
			titleBar = new TitleBar(getWindow().getDecorView());
			titleBar.setTitle(R.string.input_phone_number);
		}
		phoneNumberInput = (EditText) findViewById(R.id.edit_phone_number);
		phoneNumberInput.requestFocus();
		View okBtn = findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new InputPhoneOkListener(this));
		ViewUtils.setTouchFeedback(okBtn, null);
		// Only the non-style3 layout gets a return button wired here; style3 shows a TitleBar
		// instead.
		if (!AppConfig.useStyle3) {
			View returnBtn = findViewById(R.id.btn_return);
			returnBtn.setOnClickListener(new InputPhoneReturnListener(this));
			ViewUtils.setTouchFeedback(returnBtn, null);
		}
	}

	/**
	 * A value passes only if the parsed number has exactly 11 digits, starts with 1 and has no 0,
	 * 1 or 2 as its second digit, with an empty, +86 or 0086 country code. For example,
	 * 13812345678 passes, 12812345678 fails on its prefix, and the 10-digit 1381234567 fails on
	 * length.
	 */
	static boolean isValidPhoneNumber(String value) {
		PhoneNumber phoneNumber = PhoneNumber.parse(value);
		// 中国手机号11位，去掉0到2的
		return phoneNumber.number != null && phoneNumber.number.length() == 11 && (phoneNumber.countryCode == null || phoneNumber.countryCode.length() == 0 || phoneNumber.countryCode.equals("+86") || phoneNumber.countryCode.equals("0086"))
				&& phoneNumber.number.startsWith("1") && !phoneNumber.number.startsWith("10") && !phoneNumber.number.startsWith("11") && !phoneNumber.number.startsWith("12");
	}

	/**
	 * Finishing after the start means Back from the waiting screen does not return here.
	 */
	final void goToWaitActivating() {
		WaitActivatingActivity.start(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static void start(Context context) {
		UiUtils.startActivity(context, InputPhoneNumberActivity.class);
	}
}
