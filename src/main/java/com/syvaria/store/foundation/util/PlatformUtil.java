/*
 * Detects whether the class miui.R can be loaded and caches the answer, so the reflection probe
 * runs only while the state is still unknown.
 */
package com.syvaria.store.foundation.util;

import java.util.concurrent.atomic.AtomicInteger;

public class PlatformUtil {
    private static final AtomicInteger platform = new AtomicInteger(Platform.UNKNOWN);

    public static boolean isMiuiPlatform() {
        // While the state is UNKNOWN, a successful Class.forName stores XIAOMI and a failure
        // stores OTHER. Later calls only compare the cached value.
        if (platform.get() == Platform.UNKNOWN) {

            try {
                Class.forName("miui.R");
                platform.set(Platform.XIAOMI);
                return true;
            } catch (Exception e) {
                platform.set(Platform.OTHER);
                return false;
            }
        } else {
            return platform.get() == Platform.XIAOMI;
        }
    }

    private static class Platform {
        private static final int UNKNOWN = 0;
        private static final int XIAOMI = 1;
        private static final int OTHER = 2;
    }
}
