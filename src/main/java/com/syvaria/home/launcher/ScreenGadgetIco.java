package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A gadget on a screen, such as the weather clock; Workspace finds it by its gadget id.
 */
public abstract class ScreenGadgetIco extends ItemIcon {

	public ScreenGadgetIco(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
