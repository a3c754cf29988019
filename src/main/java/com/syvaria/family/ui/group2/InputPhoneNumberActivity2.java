/*
 * Phone number entry screen. It sets up the title bar, focuses the number field and hands the OK
 * button and back button to listener classes that hold this activity. isValidPhoneNumber checks a
 * parsed number against a fixed set of length and prefix rules. goToWaitActivating opens the
 * waiting screen and closes this one.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;

public class InputPhoneNumberActivity2 extends BaseActivity {
	
	// ui
	public StoryHomeLayout titleBar;
	EditText phoneInput;
	
	
	/* === lifecycle === */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_input_phone_number2);
		initViews();
	}
	
	private void initViews() {
		titleBar = new StoryHomeLayout(getWindow().getDecorView());
		UiUtils.setText(titleBar.titleText, R.string.input_phone_number);
		titleBar.rightButton.setVisibility(View.INVISIBLE);
		titleBar.backButton.setOnClickListener(new InputPhoneNumberBackListener(this));
		
		phoneInput = (EditText) findViewById(R.id.edit_phone_number);
		phoneInput.requestFocus();
		
		findViewById(R.id.btn_ok).setOnClickListener(new InputPhoneNumberOkListener(this));
	}
	
	// accepts 11-digit mainland mobile numbers, optionally with a +86 / 0086 prefix
	@SuppressWarnings("unused")
	static boolean isValidPhoneNumber(String phoneText) {
		// Example: a parsed number 13812345678 with country code "+86" passes, because it has 11
		// digits, starts with 1 and does not start with 10, 11 or 12. 12345678901 fails on the 12
		// prefix. A null or empty country code is also accepted.
		PhoneNumber phoneNumber = PhoneNumber.parse(phoneText);
		return phoneNumber.number != null && phoneNumber.number.length() == 11 &&
				(phoneNumber.countryCode == null || phoneNumber.countryCode.length() == 0 || phoneNumber.countryCode.equals("+86") || phoneNumber.countryCode.equals("0086")) &&
				phoneNumber.number.startsWith("1") && !phoneNumber.number.startsWith("10") &&
				!phoneNumber.number.startsWith("11") && !phoneNumber.number.startsWith("12");
	}
	
	final void goToWaitActivating() {
		// Finishing right after the start removes this screen from the back stack, so Back from
		// the waiting screen does not return here.
		WaitActivatingActivity2.start(this);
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
	/* === lifecycle === */
	
	/* === intent === */
	public static void start(Context ctx) {
		UiUtils.startActivity(ctx, InputPhoneNumberActivity2.class);
	}
	/* === intent === */
}
