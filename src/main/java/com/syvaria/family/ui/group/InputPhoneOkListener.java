package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.PhoneNumber;

final class InputPhoneOkListener implements OnClickListener {
	private final InputPhoneNumberActivity activity;

	InputPhoneOkListener(InputPhoneNumberActivity activity) {
		this.activity = activity;
	}

	/**
	 * A valid number starts the activation and goes on to the waiting screen.
	 */
	@Override
	public void onClick(View v) {
		String phone = activity.phoneNumberInput.getText().toString().trim();
		if (!InputPhoneNumberActivity.isValidPhoneNumber(phone)) {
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
