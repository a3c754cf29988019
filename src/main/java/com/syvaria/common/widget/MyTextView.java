package com.syvaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that carries the number it is showing information for, so that a late lookup result
 * can tell whether the view still shows that number.
 */
public class MyTextView extends TextView {
	private String attach;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getAttach() {
		return this.attach;
	}
}
