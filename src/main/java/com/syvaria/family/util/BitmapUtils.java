package com.syvaria.family.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {
    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * The bitmap shrunk by the factor (2 halves it); null when the factor does not shrink it.
     */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        if (factor <= 1f) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() / factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() / factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
