package com.syvaria.family.ui.group;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

/**
 * The OK of the home's hint dialog, which only closes it, and the OK of the info screen, which
 * saves the name.
 */
final class OkClickListener implements OnClickListener, DialogInterface.OnClickListener {
	private final MyInfoActivity myInfo;

	OkClickListener(HomeGroupActivity activity) {
		this.myInfo = null;
	}

	OkClickListener(MyInfoActivity activity) {
		this.myInfo = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		String name = myInfo.nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(myInfo.getString(R.string.input_name));
			return;
		}
		myInfo.focusLayout.requestFocus();
		myInfo.saveNickname(name);
	}
}
