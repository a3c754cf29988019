package com.syvaria.common.util;

import android.graphics.PointF;

/**
 * Distances and midpoints of two points, as the pinch gestures use them.
 */
public class GeometryUtil {

	public static float getDistance(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	public static PointF getMiddlePoint(float x1, float y1, float x2, float y2) {
		return new PointF((x1 + x2) / 2, (y1 + y2) / 2);
	}
}
