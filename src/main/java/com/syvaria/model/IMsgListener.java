/*
 * Callback contract for a push-message connection. It holds the error codes passed to onError,
 * some status constants, and callbacks for bind, unbind, connect, close, state changes and
 * delivered PushData.
 */
package com.syvaria.model;

public interface IMsgListener {
    int ERROR_CLOSED_FAILED = 1000;
    int ERROR_OPENED_FAILED = 1001;
    int ERROR_GET_VERSION_FAILED = 1002;
    int ERROR_OPEN_SYVARIA_SERVICE_FAILED = 1003;
    int ERROR_BIND_FAILED = 1004;
    int ERROR_BIND_EMPTY = 1005;
    int ERROR_REPORT_CONFIRM_FAILED = 1006;
    int ERROR_REPORT_CONFIRM_EMPTY = 1007;

    int ERROR_UNSUBSCRIBED_FAILED = 1008;
    int ERROR_UNSUBSCRIBED_EMPTY = 1009;

    int ERROR_UNBIND_FAILED = 1010;
    int ERROR_UNBIND_EMPTY = 1011;

    int ERROR_INIT_FAILED = 1100;
    int ERROR_GET_SYVARIA_CLIENT_ID_FAILED = 1101;
    int ERROR_GET_SYVARIA_CLIENT_ID_EMPTY = 1102;

    int ERROR_BIND_WITHOUT_OPENID = 10051;

    /**
     * These small status values stay apart from the error codes, which start at 1000.
     */
    int OK = 1;
    int CLOSED = 2;
    int OPENED = 3;
    int CLIENTID_READY = 4;

    void onBind();
    void onClosed();
    void onError(int what);
    void onConnected();
    void onStateChanged(boolean isConnected);
    void onResult(PushData data);
    void onUnbind();
}
