/*
 * Holds one process-wide FreeCall, created lazily by init with double-checked locking on a
 * volatile field; getInstance returns null until init runs, and later init calls ignore their
 * context.
 */
package com.syvaria.phone;

import android.content.Context;

public class FreeCallManager {
    private static volatile FreeCall sInstance = null;
    private static Object sInstanceLocker = new Object();

    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new FreeCall(context);
                }
            }
        }
    }

    public static FreeCall getInstance() {
        return sInstance;
    }
}
