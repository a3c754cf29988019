/*
 * Maps between SIM ids numbered 1 and 2 and zero-based phone ids 0 and 1, overriding the inherited
 * mapping in both directions; any other input maps to -1.
 */
package com.syvaria.common.platform;

import android.content.Context;

public class SimIdChangedOemManager extends DefaultOemManager {
    private static final int SIM1_REAL_ID = 1;
    private static final int SIM2_REAL_ID = 2;
    protected static final int SIM_REAL_UNKNOWN_ID = -1;

    public SimIdChangedOemManager(Context context) {
        super(context);
    }

    @Override
    public int getPhoneIdBySimId(Context context, int simId) {
        switch (simId) {
            case SIM1_REAL_ID:
                return 0;
            case SIM2_REAL_ID:
                return 1;
            // Covers zero, negatives and ids above 2, e.g. simId 3 gives -1.
            default:
                return -1;
        }
    }

    @Override
    public int getSimIdByPhoneId(Context context, int phoneId) {
        switch (phoneId) {
            case 0:
                return SIM1_REAL_ID;
            case 1:
                return SIM2_REAL_ID;
            default:
                return SIM_REAL_UNKNOWN_ID;
        }
    }

}
