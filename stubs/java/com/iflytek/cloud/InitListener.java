/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves: only the
 * members that the project calls. See SpeechRecognizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
