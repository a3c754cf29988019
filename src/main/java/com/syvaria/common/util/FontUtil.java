package com.syvaria.common.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Typefaces for the big digit and letter fields of the dial screen.
 */
public class FontUtil {

	/**
	 * Gives the view the thin sans-serif face, which keeps long numbers readable at a large size.
	 */
	public static void setLetterTypeface(Activity activity, TextView textView) {
		textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
	}
}
