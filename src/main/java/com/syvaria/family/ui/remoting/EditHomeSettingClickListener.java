package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.data.GroupType;

import org.json.JSONArray;

final class EditHomeSettingClickListener implements OnClickListener {
	private final RemoteEditHomeActivity activity;

	EditHomeSettingClickListener(RemoteEditHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONArray setting = BizManager.getInstance().getItems(GroupType.SETTING);
		int brightness = setting.length() == 0 ? 128 : setting.optJSONObject(0).optInt("brightness", 128);
		BizManager.getInstance().setBrightness((brightness + 64) % 256);
	}
}
