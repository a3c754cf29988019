package com.syvaria.family.audio.record;

import android.media.MediaRecorder;
import android.os.Handler;

import com.syvaria.family.util.Logger;

/**
 * Records one voice message (AMR) into the output file, up to the longest duration, and tells the
 * callback on the given handler when it starts and ends; one shorter than the shortest is dropped.
 */
public class AudioRecorder {
	static final Logger logger = Logger.getLogger("AudioRecorder");

	public interface Callback {
		void onRecordStarted();

		void onRecordFinished(String path, long duration);

		void onRecordTooShort();

		void onRecordFailed();
	}

	private MediaRecorder recorder;
	private Callback callback;
	private Handler handler;
	private String outputPath;
	private long minDuration;
	private long maxDuration = 60000;
	private long interval = 100;
	private long startTime;

	public void setCallback(Callback callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
	}

	public void setListener(Callback callback, Handler handler) {
		setCallback(callback, handler);
	}

	/** Recordings shorter than this many milliseconds are dropped. */
	public void setSilenceTimeout(long minDuration) {
		this.minDuration = minDuration;
	}

	public void setMinDuration(long minDuration) {
		this.minDuration = minDuration;
	}

	public void setMaxDuration(long maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setVolumeInterval(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return interval;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public void setOutputFile(String outputPath) {
		this.outputPath = outputPath;
	}

	public void start() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setMaxDuration((int) maxDuration);
			recorder.setOutputFile(outputPath);
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stop();
					}
				}
			});
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			post(0, 0);
		} catch (Exception e) {
			logger.warn("start failed: " + e);
			release();
			post(2, 0);
		}
	}

	/** 0 to 1: the loudness since the last call. */
	public float getVolume() {
		try {
			return recorder == null ? 0 : Math.min(1f, recorder.getMaxAmplitude() / 32767f);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public void stop() {
		if (recorder == null) {
			return;
		}
		long duration = System.currentTimeMillis() - startTime;
		try {
			recorder.stop();
			release();
			post(duration < minDuration ? 3 : 1, duration);
		} catch (RuntimeException e) {
			logger.warn("stop failed: " + e);
			release();
			post(2, 0);
		}
	}

	public void destroy() {
		release();
	}

	public void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	private void post(final int what, final long duration) {
		if (callback == null) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (what == 0) {
					callback.onRecordStarted();
				} else if (what == 1) {
					callback.onRecordFinished(outputPath, duration);
				} else if (what == 3) {
					callback.onRecordTooShort();
				} else {
					callback.onRecordFailed();
				}
			}
		};
		if (handler != null) {
			handler.post(task);
		} else {
			task.run();
		}
	}
}
