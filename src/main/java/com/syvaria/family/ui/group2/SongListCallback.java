package com.syvaria.family.ui.group2;

import com.syvaria.family.biz.IBusinessCallback;

import java.util.List;

final class SongListCallback implements IBusinessCallback {
	private final ChildSongActivity2 activity;

	SongListCallback(ChildSongActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode == BIZ_RESULT_SUCCESS && !activity.isFinishing()) {
			activity.setupAdapter((List) result);
		}
	}
}
