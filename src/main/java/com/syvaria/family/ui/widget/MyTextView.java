package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that carries an arbitrary object for callers. The view itself never reads it.
 */
public class MyTextView extends TextView {
	private Object attach;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	public void setAttach(Object attach) {
		this.attach = attach;
	}

	public Object getAttach() {
		return this.attach;
	}
}
