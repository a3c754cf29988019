/*
 * Compound item that inflates an icon-and-title layout, fills it from the unnamespaced "ico" and
 * "title" resource attributes, forwards its selected state to both children, and installs a
 * HeadItemTouchListener on itself.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaria.family.R;

public class RemoteHeadItemButton extends RelativeLayout {
	private Context context;
	
	private int iconRes;
	private int titleRes;
	
	private View contentView;
	
	TextView titleView;
	ImageView iconView;

	public RemoteHeadItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Both resource ids are read before initViews, which applies them, and each is 0 when its
		// attribute is absent.
		iconRes = attrs.getAttributeResourceValue(null, "ico", 0);
		titleRes = attrs.getAttributeResourceValue(null, "title", 0);

		initViews();
		initTouch();
	}

	private void initViews() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentView = LayoutInflater.from(context).inflate(R.layout.widget_remote_item_button, null);
		this.addView(contentView, params);
		
		titleView = (TextView) contentView.findViewById(R.id.text_item_title);
		iconView = (ImageView) contentView.findViewById(R.id.img_item_ico);
		
		titleView.setText(titleRes);
		iconView.setImageResource(iconRes);
	}

	@Override
	public void setSelected(boolean s) {
		// Forwarding the flag lets the title and icon switch their state-dependent appearance
		// along with the container.
		super.setSelected(s);
		
		titleView.setSelected(s);
		iconView.setSelected(s);
	}

	private void initTouch() {
		this.setOnTouchListener(new HeadItemTouchListener(this));
	}
}
