package com.syvaria.family.ui.util;

import android.util.TypedValue;
import android.widget.TextView;

import com.syvaria.family.biz.AppConfigManager;

/**
 * The size of the big texts follows the text mode chosen in the settings: 0 normal, 1 large,
 * any other value extra large.
 */
public final class TextStyleUtil {
    static final int DEFAULT_MODE = 1;
    private static final float[] SIZES_SP = { 22f, 26f, 30f };

    public static void applyStyle(TextView view) {
        int mode = AppConfigManager.getInstance().getSelectedMode();
        float size = SIZES_SP[mode == 0 || mode == 1 ? mode : 2];
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Back to the text mode of a new install.
     */
    public static void reset() {
        AppConfigManager.getInstance().setSelectedMode(DEFAULT_MODE);
    }
}
