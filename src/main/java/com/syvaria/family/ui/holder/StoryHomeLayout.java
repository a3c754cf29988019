package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * The header of the LeLiao screens (the family title bar): back, title, subtitle and the right
 * button; the left button is the back button.
 */
public class StoryHomeLayout {
	public final View backButton;
	public final View leftButton;
	public final TextView titleText;
	public final TextView subtitleText;
	public final View rightButton;

	public StoryHomeLayout(View root) {
		backButton = root.findViewById(R.id.title_back);
		leftButton = backButton;
		titleText = (TextView) root.findViewById(R.id.title_text);
		subtitleText = (TextView) root.findViewById(R.id.title_subtitle);
		rightButton = root.findViewById(R.id.title_right);
	}
}
