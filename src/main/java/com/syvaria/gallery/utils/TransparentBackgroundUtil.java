/*
 * On devices where the class syvaria.R can be loaded, makes an activity's window lay out over the
 * full screen and draw its own system-bar backgrounds; elsewhere setTransparent leaves the window
 * unchanged.
 */
package com.syvaria.gallery.utils;

import android.app.Activity;
import android.view.WindowManager;

public class TransparentBackgroundUtil {

	public static void setTransparent(Activity activity){
		if(isSyvariaPhone()){
			 // setFlags takes a value and then a mask; FLAG_LAYOUT_INSET_DECOR appears only in the
			 // mask, so it is cleared while FLAG_LAYOUT_IN_SCREEN is set.
			 activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, 
					 							   WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					 							   | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		     activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
										   WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
	}

	/**
	 * True only when class syvaria.R can be loaded.
	 */
	public static boolean isSyvariaPhone(){
		try{
			// The class lookup runs again on every call; the result is not cached.
			Class.forName("syvaria.R");
		}catch(Exception e){
			return false;
		}
		return true;
	}
}
