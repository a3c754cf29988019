package com.syvaria.family.ui.group2;

import com.syvaria.family.R;
import com.syvaria.family.audio.record.AudioRecorder;
import com.syvaria.family.helper.ToastUtil;

final class RecorderListener implements AudioRecorder.Callback {
	private final FamilyChatActivity2 activity;

	RecorderListener(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordStarted() {
		activity.micphoneText.setText(R.string.talking);
	}

	@Override
	public void onRecordFinished(String path, long duration) {
		activity.talking = false;
		activity.cancelTalk();
		if (!activity.talkCancelled) {
			activity.sendAudio(path, duration);
		}
	}

	@Override
	public void onRecordTooShort() {
		activity.talking = false;
		activity.cancelTalk();
		ToastUtil.show(activity.getString(R.string.talk_too_short));
	}

	@Override
	public void onRecordFailed() {
		activity.talking = false;
		activity.cancelTalk();
		ToastUtil.show(activity.getString(R.string.record_failed));
	}
}
