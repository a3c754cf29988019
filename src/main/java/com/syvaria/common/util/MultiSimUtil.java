/*
 * Tags a call intent with a subscription id for multi-SIM dialing.
 */
package com.syvaria.common.util;

import android.content.Intent;

public class MultiSimUtil {
    public static final String EXTRA_SLOT_ID = "com.android.phone.extra.slot";

    /**
     * Mutates and returns the same intent; a negative id leaves it untouched.
     */
    public static Intent transformIntentForMultiCall(Intent intent, int id) {
        if (id >= 0) {
            intent.putExtra("subscription", id);
        }
        return intent;
    }
}
