/*
 * Hides the soft keyboard using the window token of an activity's decor view, or asks it to show
 * for a view through the application context. A null argument does nothing.
 */
package com.syvaria.account.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvaria.account.biz.AppHelper;

public class InputMethodUtil {
	
	public static void hideInputMethod(Activity act) {
		if (act != null) {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 
					0);  
		}
	}
	
	public static void showInputMethod(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) AppHelper.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.showSoftInput(view, 0);
		}
	}
}
