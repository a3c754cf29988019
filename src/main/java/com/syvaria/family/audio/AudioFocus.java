package com.syvaria.family.audio;

import android.content.Context;
import android.media.AudioManager;

import com.syvaria.family.MyApplication;

/**
 * Holds the audio focus for the chat: other players pause while the chat records or sends,
 * and go on when it lets the focus go.
 */
public final class AudioFocus {
	private static boolean held = false;

	private AudioFocus() {
	}

	private static AudioManager manager() {
		return (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	public static synchronized void pause() {
		if (!held) {
			held = manager().requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
	}

	public static synchronized void resume() {
		if (held) {
			manager().abandonAudioFocus(null);
			held = false;
		}
	}

	public static void acquire() {
		pause();
	}

	public static void abandon() {
		resume();
	}

	public static void release() {
		resume();
	}

	public static void restore() {
		resume();
	}

	public static void stop() {
		resume();
	}
}
