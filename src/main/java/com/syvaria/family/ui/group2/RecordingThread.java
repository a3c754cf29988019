package com.syvaria.family.ui.group2;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.audio.record.AudioRecorder;

/**
 * Shows the recording's loudness on the volume image while the recorder runs.
 */
final class RecordingThread extends Thread {
	private static final int[] LEVELS = { R.drawable.ico_volume_1, R.drawable.ico_volume_2,
			R.drawable.ico_volume_3, R.drawable.ico_volume_4 };
	private final FamilyChatActivity2 activity;
	private volatile boolean running = true;

	RecordingThread(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	void finish() {
		running = false;
	}

	@Override
	public void run() {
		AudioRecorder recorder;
		while (running && (recorder = activity.audioRecorder) != null) {
			final int level = Math.min(LEVELS.length - 1, (int) (recorder.getVolume() * LEVELS.length));
			MyApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (running) {
						activity.volumeImage.setImageResource(LEVELS[level]);
					}
				}
			});
			try {
				Thread.sleep(recorder.getInterval());
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
