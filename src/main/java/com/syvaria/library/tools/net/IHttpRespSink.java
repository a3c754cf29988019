/*
 * Callback that gets either an HttpRespFd response through onHttpResp or a request failure through
 * onHttpError.
 */
package com.syvaria.library.tools.net;

public interface IHttpRespSink {
    void onHttpResp(HttpRespFd resp);

    void onHttpError(Exception e);
}
