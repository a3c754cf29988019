/*
 * Extends TextView without overriding any behaviour, so text layout and drawing are TextView's
 * own.
 */
package com.syvaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsisTextView extends TextView {
	private static final String ELLIPSIS = "...";
	private String mText;
	private String mShrinkText;

	/**
	 * LayoutInflater calls this two-argument constructor when the view is declared in XML.
	 */
	public EllipsisTextView(final Context context, final AttributeSet attributeset) {
		super(context, attributeset);
	}
}
