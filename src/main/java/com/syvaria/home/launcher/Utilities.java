/*
 * Static helpers for launcher views. One maps a point from a child view into an ancestor's
 * coordinates while tracking scale, one reads a declared field by reflection, and one rounds an
 * int to a power of two. The shared Paint, Rect and Canvas objects are created once when the class
 * loads.
 */
package com.syvaria.home.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import com.syvaria.family.R;

import java.lang.reflect.Field;

/**
 * Various utilities shared amongst the Launcher's classes.
 */
public final class Utilities {
	private static final String TAG = "Launcher.Utilities";

	private static final boolean TEXT_BURN = false;
	private static final Paint sBlurPaint = new Paint();
	private static final Paint sGlowColorPressedPaint = new Paint();
	private static final Paint sGlowColorFocusedPaint = new Paint();
	private static final Paint sDisabledPaint = new Paint();
	private static final Rect sOldBounds = new Rect();
	private static final Canvas sCanvas = new Canvas();

	static {
		// Each draw through sCanvas has dithering cleared and bitmap filtering set on its paint.
		sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG));
		
	}

	static int[] sColors = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF };
	static int sColorIndex = 0;

	/**
	 * Rewrites coord in place from the descendant's space into the ancestor's and returns the
	 * product of the X scales met along the way. At each level it adds left minus scrollX and top
	 * minus scrollY. For example, (5,5) in a child at left 10, top 20, inside a parent at left
	 * 100, top 0 with scrollY 30, becomes (115,-5).
	 */
	public static float getDescendantCoordRelativeToAncestor(
			View descendant, View ancestor, int[] coord, boolean includeRootScroll) {
		float[] pt = { coord[0], coord[1] };

		float scale = 1.0f;
		
		// Matrix and scale calls need API 11 or higher, so older devices get only the offsets. The
		// scale is collected even when includeRootScroll is false.
		if (Build.VERSION.SDK_INT >= 11) {
			if(includeRootScroll) {
				descendant.getMatrix().mapPoints(pt);
			}
			
			scale *= descendant.getScaleX();
		}
		pt[0] += descendant.getLeft() - descendant.getScrollX();
		pt[1] += descendant.getTop() - descendant.getScrollY();

		ViewParent viewParent = descendant.getParent();
		// Stops at the ancestor, which is not itself added, or at the first parent that is not a
		// View, so an ancestor outside the chain leads to the root.
		while (viewParent instanceof View && viewParent != ancestor) {
			View view = (View) viewParent;
			
			if (Build.VERSION.SDK_INT >= 11) {
				if(includeRootScroll) {
					view.getMatrix().mapPoints(pt);
				}
				
				scale *= view.getScaleX();
			}
			
			pt[0] += view.getLeft() - view.getScrollX();
			pt[1] += view.getTop() - view.getScrollY();
			
			// if view id is R.id.screen, means this view is a screen
			if((view.getId() == R.id.screen) && Build.VERSION.SDK_INT >= 11) {
	        	pt[1] -= view.getTranslationY();
	        }
			
			viewParent = view.getParent();
		}

		// Math.round turns the float sum back into whole pixels, so fractions from matrix mapping
		// are lost.
		coord[0] = Math.round(pt[0]);
		coord[1] = Math.round(pt[1]);
		
		return scale;
	}

	/**
	 * Returns the field's value, or null if the class, the field or access is missing; other
	 * exceptions still reach the caller.
	 */
	static Object getAccessiblePrivateField(Object inst, String className,
			String fieldName) {
		try {
			Class cls = Class.forName(className);

			Field field = cls.getDeclaredField(fieldName);
			if (field != null) {
				field.setAccessible(true);
				return field.get(inst);
			}
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (ClassNotFoundException e) {
		}

		return null;
	}

	/**
	 * Returns n when it is already a power of two, else the next one up. Halving n, filling every
	 * bit below its top set bit and adding one gives that power; if it differs from n it is
	 * doubled. For 5: 2, filled to 3, plus one is 4, doubled to 8. For 8: 4, filled to 7, plus one
	 * is 8, unchanged.
	 */
	static int roundToPow2(int n) {
		int orig = n;
		n >>= 1;
		int mask = 0x8000000;

		// Moves mask down from bit 27 to the highest set bit of n, or to zero when n is 0.
		for (; mask != 0 && (n & mask) == 0; mask >>= 1);
		for (; mask != 0; mask >>= 1) {
			n |= mask;
		}
		++n;
		if (n != orig) {
			n <<= 1;
		}
		return n;
	}
}
