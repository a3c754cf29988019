/*
 * A frame that inflates the dial-pad number layout into itself and shows, in that layout's image,
 * the drawable named by the "src" attribute in its XML.
 */
package com.syvaria.phone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvaria.family.R;

public class NumberButton extends FrameLayout{
	private int mNumResId;

	public NumberButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads "src" with no namespace; a missing or non-resource value yields 0, which leaves
		// mNumResId at 0.
		int num = attrs.getAttributeResourceValue(null, "src", 0);
		if (num > 0) {
			mNumResId = num;
		}
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.inc_phone_dial_num_btn, this, true);
		ImageView numView = (ImageView) view.findViewById(R.id.image_view_num);
		numView.setImageResource(mNumResId);
	}
	
}
