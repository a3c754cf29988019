/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): one result of a recognition
 * session, the engine's JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }

    @Override
    public String toString() {
        return mResult;
    }
}
