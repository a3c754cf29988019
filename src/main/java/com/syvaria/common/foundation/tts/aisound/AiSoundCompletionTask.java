/*
 * Posts AiSound's shared completion runnable with code 0; AiSound runs it on the worker thread
 * after JniSpeak returns.
 */
package com.syvaria.common.foundation.tts.aisound;

class AiSoundCompletionTask implements Runnable {
    final AiSound owner;

    AiSoundCompletionTask(AiSound owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int code = 0;
        owner.ON_SPEAK_COMPLETED_TASK.setCode(code);
        owner.mMainHandler.post(owner.ON_SPEAK_COMPLETED_TASK);
   }
}
