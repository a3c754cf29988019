/*
 * Receives an asynchronous model result: the value on success, or an error code.
 */
package com.syvaria.common.ui.base;

/**
 * Model 异步回调
 */

public interface AsyncModelCallback<T> {

    public void onCompleted(T result);
    public void onFailed(int errorCode);

}
