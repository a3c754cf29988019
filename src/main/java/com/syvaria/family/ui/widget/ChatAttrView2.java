/*
 * Inflates a fixed layout into itself and exposes its container, image and story views as public
 * fields. The image and story views get click listeners that are given this view. The
 * package-visible selectionListener, set through setOnSelected, is kept next to them.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvaria.family.R;
import com.syvaria.family.model.OnSelectedListener;

public class ChatAttrView2 extends LinearLayout {
	public View containerView;
	public View imageView;
	public View storyView;

	OnSelectedListener selectionListener;

	public ChatAttrView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void setOnSelected(OnSelectedListener listener) {
		this.selectionListener = listener;
	}

	private void initViews(Context ctx) {
		// attachToRoot is true, so the inflated views become children here and the findViewById
		// calls below can find them.
		LayoutInflater.from(ctx).inflate(R.layout.widget_chat_attr, this, true);
		containerView = findViewById(R.id.layout_container);
		imageView = findViewById(R.id.layout_image);
		imageView.setOnClickListener(new ImageClickListener(this));

		storyView = findViewById(R.id.layout_story);
		storyView.setOnClickListener(new StoryClickListener(this));

	}

}
