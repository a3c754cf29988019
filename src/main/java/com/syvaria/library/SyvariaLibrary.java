/*
 * Initialization ignores the given context and always reports success.
 */
package com.syvaria.library;

import android.content.Context;

public class SyvariaLibrary {
	
	public static boolean initialize(Context context) {
		return true;
	}
	
}
