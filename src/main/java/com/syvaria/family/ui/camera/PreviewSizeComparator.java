package com.syvaria.family.ui.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Smallest size first.
 */
final class PreviewSizeComparator implements Comparator<Camera.Size> {
    PreviewSizeComparator(CameraActivity activity) {
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        long areaA = (long) a.width * a.height;
        long areaB = (long) b.width * b.height;
        return areaA < areaB ? -1 : (areaA == areaB ? 0 : 1);
    }
}
