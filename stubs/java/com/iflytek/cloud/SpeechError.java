/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): an engine error code.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** The cloud service can't be reached. */
    public static final int ERROR_NETWORK = 20001;

    private final int mErrorCode;

    public SpeechError(int errorCode) {
        super("speech error " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
