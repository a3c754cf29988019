package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.DeskView;

/**
 * The relative's desk under remote control.
 */
public class HomeViews {
	public final DeskView desk;
	public final LinearLayout deskLayout;

	public HomeViews(View root) {
		desk = (DeskView) root.findViewById(R.id.desk_view);
		deskLayout = (LinearLayout) root.findViewById(R.id.layout_desk);
	}
}
