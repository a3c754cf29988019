/*
 * A ProgressButtonBase created from XML that passes its base the fixed value 0xff00ff00.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class  ProgressImageButton  extends ProgressButtonBase {
	public ProgressImageButton(Context context, AttributeSet attrs) {
		super(context, attrs,0xff00ff00);
	}
}
