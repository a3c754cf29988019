package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.syvaria.family.R;
import com.syvaria.family.callback.GroupOptionListener;
import com.syvaria.family.util.Logger;

/**
 * Option panel inflated from widget_group_option. Each of its six entries gets its own click
 * listener, built with this view.
 */
public class GroupOptionView extends LinearLayout {
	static Logger logger = Logger.getLogger("GroupOptionView");

	public GroupOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	GroupOptionListener onSelectedListener;

	public void setOnSelected(GroupOptionListener l) {
		this.onSelectedListener = l;
	}

	private void initView(Context context) {
		logger.debug("init");

		// attachToRoot true puts the inflated children directly into this layout, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.widget_group_option,
				this, true);

		findViewById(R.id.layout_group_option_join).setOnClickListener(
				new JoinClickListener(this));
		findViewById(R.id.layout_group_option_found).setOnClickListener(
				new FoundClickListener(this));
		findViewById(R.id.layout_group_option_member).setOnClickListener(
				new MemberClickListener(this));
		findViewById(R.id.layout_group_option_manage).setOnClickListener(
				new ManageClickListener(this));
		findViewById(R.id.layout_group_option_my_info).setOnClickListener(
				new MyInfoClickListener(this));
		findViewById(R.id.layout_group_option_system_message)
				.setOnClickListener(new SystemMessageClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		logger.debug("onTouchEvent Action=" + event.getAction());
		return super.onTouchEvent(event);
	}

}
