package com.syvaria.weather.biz;

/**
 * Receives one integer outcome per refresh request, such as BizCity's 0, 1, 9 or -1.
 */
public interface IResultSink {
    public void onResult(int errCode);
}
