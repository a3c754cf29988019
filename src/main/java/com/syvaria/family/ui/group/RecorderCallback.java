package com.syvaria.family.ui.group;

import com.syvaria.family.R;
import com.syvaria.family.audio.record.AudioRecorder;
import com.syvaria.family.helper.ToastUtil;

/**
 * A finished recording is sent; one too short is dropped.
 */
final class RecorderCallback implements AudioRecorder.Callback {
	private final FamilyChatActivity activity;

	RecorderCallback(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordStarted() {
		activity.micTextView.setText(R.string.talking);
	}

	@Override
	public void onRecordFinished(String path, long duration) {
		activity.talking = false;
		activity.resetTalk();
		activity.sendAudio(path, duration);
	}

	@Override
	public void onRecordTooShort() {
		activity.talking = false;
		activity.resetTalk();
		ToastUtil.show(activity.getString(R.string.talk_too_short));
	}

	@Override
	public void onRecordFailed() {
		activity.talking = false;
		activity.resetTalk();
		ToastUtil.show(activity.getString(R.string.record_failed));
	}
}
