package com.syvaria.push.util;

import android.content.Context;

/**
 * Prepares the push channel's helpers before the message center uses them.
 */
public class PrepareTool {

	public static void prepare(Context context) {
		SharepreferenceHelper.prepare(context);
	}
}
