package com.syvaria.family.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * One item of a drop-down menu: a title, as tall as a finger.
 */
public class MenuItemView extends TextView {

	public MenuItemView(Context context) {
		super(context);
		setMinHeight((int) (56 * context.getResources().getDisplayMetrics().density));
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(20);
		setTextColor(context.getResources().getColor(R.color.family_text));
		setBackgroundResource(R.drawable.family_button);
	}

	public void setTitle(String title) {
		setText(title);
	}
}
