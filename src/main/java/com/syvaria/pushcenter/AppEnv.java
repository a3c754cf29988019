package com.syvaria.pushcenter;

import android.content.Context;

/**
 * The push center's application context, set by PushCenterApplication.
 */
public class AppEnv {
    public static Context context;
}
