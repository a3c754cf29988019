package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.PhoneNumber;

/**
 * A valid number starts the activation and goes on to the waiting screen.
 */
final class InputPhoneNumberOkListener implements OnClickListener {
	private final InputPhoneNumberActivity2 activity;

	InputPhoneNumberOkListener(InputPhoneNumberActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().trim();
		if (!InputPhoneNumberActivity2.isValidPhoneNumber(phone)) {
			ToastUtil.show(activity.getString(R.string.invalid_phone_number));
			return;
		}
		ActivatingHelper helper = ActivatingHelper.getInstance();
		helper.reset();
		helper.setPhone(PhoneNumber.parse(phone).number);
		helper.startActivating();
		activity.goToWaitActivating();
	}
}
