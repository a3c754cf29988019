/*
 * Central object with prepare, start and stop calls; querySupportInterface returns an instance
 * typed by the given Class.
 */
package com.syvaria.support.interfaces;

import android.content.Context;
import android.os.Handler;

public interface ISupportCenter {
    int getVersion();
    void prepare(Context context, Handler handler, String jarFilePath);
    void start();
    void stop();
    <INTERFACE> INTERFACE querySupportInterface(Class<INTERFACE> faceClass);
}
