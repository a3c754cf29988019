/*
 * A TextView that works as a select-all / select-none switch: each click flips the stored state,
 * and toggle() relabels the view and reports the new state to the registered ISelectListener.
 * show() resets the switch to unselected and reports that too. The click handler is attached only
 * in onFinishInflate, so it is active for inflated instances.
 */
package com.syvaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class SelectView extends TextView {
	private Context mContext;
	private boolean mSelected = false;
	private ISelectListener mListener;
	
	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(CLICK);
	}
	
	public void setListener(ISelectListener listener) {
		mListener = listener;
	}
	
	public void show() {
		mSelected = false;
		this.setVisibility(View.VISIBLE);
		toggle(mSelected);
	}
	
	public void hide () {
		this.setVisibility(View.GONE);
	}
	
	/**
	 * The label names the next action: true shows the select_none string, false shows select_all.
	 * The listener is told on every call, including the reset done by show().
	 */
	public void toggle (boolean select) {
		if (select){
			SelectView.this.setText(mContext.getString(R.string.select_none));
		} else {
			SelectView.this.setText(mContext.getString(R.string.select_all));
		}
		
		if(null != mListener){
			mListener.onChanged(select);
		}
	}
	
	public OnClickListener CLICK = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mSelected = !mSelected;
			toggle(mSelected);
		}
	};

	public interface ISelectListener{
		public void onChanged(boolean isSelectAll);
	}
}
