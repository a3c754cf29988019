/*
 * Toast whose view is a custom inflated layout. setText writes into that layout's text view
 * instead of the platform's default toast message view.
 */
package com.syvaria.component.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.component.R;

public class SyvariaBigToast extends Toast {

	private Context mContext;
	
	private TextView mTextView;
	
	public SyvariaBigToast(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init(){
		
        View toastContentView = LayoutInflater.from(mContext).inflate(R.layout.syvaria_widget_big_toast, null);
        mTextView = (TextView) toastContentView.findViewById(R.id.text_toast_content); 
        setView(toastContentView);
	}
	
	/**
	 * Routes text to the inflated TextView. The constructor runs init() first, so mTextView is set
	 * before this can be called.
	 */
	@Override
	public void setText(CharSequence s) {
		mTextView.setText(s);
	}
	
}
