package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

final class InputCodeOkListener implements OnClickListener {
	private final InputCodeActivity2 activity;

	InputCodeOkListener(InputCodeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String code = activity.codeInput.getText().toString().trim();
		if (code.length() == 0) {
			ToastUtil.show(activity.getString(R.string.input_check_code));
			return;
		}
		activity.verifyCode(code);
	}
}
