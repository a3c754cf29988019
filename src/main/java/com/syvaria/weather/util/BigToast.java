/*
 * Shows a toast whose body is a custom layout. The constructor inflates that layout and keeps its
 * text view, and the overridden setText writes into that view instead of the default toast text.
 */
package com.syvaria.weather.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.weather.R;

public class BigToast extends Toast {

	private Context mContext;
	private TextView mTextView;

	public BigToast(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.weather_widget_big_toast, null);
		mTextView = (TextView) view.findViewById(R.id.text_toast_content);
		setView(view);
	}

	@Override
	public void setText(CharSequence s) { 
		mTextView.setText(s);
	}
}
