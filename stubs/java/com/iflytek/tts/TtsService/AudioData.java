/*
 * Stand-in for the iFlytek AiSound TTS engine's JNI wrapper (com.iflytek.tts.TtsService.AudioData,
 * a vendor .so that no registry serves). It makes no sound: JniSpeak walks the text, reporting each
 * position to the audio callback as the engine's watch callback does, and stops early on close().
 */
package com.iflytek.tts.TtsService;

public class AudioData {

    public interface IAudioCallback {
        void onJniWatchCB(int i);
    }

    private static IAudioCallback sCallback;
    private static volatile boolean sStopped;

    public static void setAudioCallback(IAudioCallback callback) {
        sCallback = callback;
    }

    /** Speaks the text; 0 when it was spoken to its end, 1 when close() stopped it. */
    public static int JniSpeak(String text) {
        sStopped = false;
        int length = text == null ? 0 : text.length();
        for (int i = 0; i < length; i++) {
            if (sStopped) {
                return 1;
            }
            IAudioCallback callback = sCallback;
            if (callback != null) {
                callback.onJniWatchCB(i);
            }
        }
        return 0;
    }

    public static void close() {
        sStopped = true;
    }
}
