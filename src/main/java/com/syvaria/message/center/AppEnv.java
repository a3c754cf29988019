package com.syvaria.message.center;

import android.content.Context;

public class AppEnv {
    public static IApplication app;

    /**
     * The message center's Application (MessageApp) as a Context.
     */
    public static Context getContext() {
        return (Context) app;
    }
}
