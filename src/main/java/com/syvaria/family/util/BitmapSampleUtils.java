package com.syvaria.family.util;

import android.graphics.BitmapFactory;

public final class BitmapSampleUtils {
    /**
     * The power of two to decode the picture with, so that its longer side stays within maxSize
     * and its pixels within maxPixels (a limit of 0 or less is none).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int maxSize, int maxPixels) {
        int sample = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        while ((maxSize > 0 && Math.max(w, h) / sample > maxSize)
                || (maxPixels > 0 && (long) (w / sample) * (h / sample) > maxPixels)) {
            sample *= 2;
        }
        return sample;
    }
}
