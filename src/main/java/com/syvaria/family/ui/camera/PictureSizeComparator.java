package com.syvaria.family.ui.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Smallest size first.
 */
final class PictureSizeComparator implements Comparator<Camera.Size> {
    PictureSizeComparator(CameraActivity activity) {
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        long areaA = (long) a.width * a.height;
        long areaB = (long) b.width * b.height;
        return areaA < areaB ? -1 : (areaA == areaB ? 0 : 1);
    }
}
