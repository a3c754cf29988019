package com.syvaria.family.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.DeskView;

/**
 * The relative's desk while it is edited under remote control, with its toolbar.
 */
public class HomeViews {

	public static class Toolbar {
		public final View faceButton;
		public final View settingButton;
		public final View addButton;
		public final View doneButton;
		public final View editHint;

		Toolbar(View root) {
			faceButton = root.findViewById(R.id.btn_remote_desk_face);
			settingButton = root.findViewById(R.id.btn_remote_desk_setting);
			addButton = root.findViewById(R.id.btn_remote_desk_add);
			doneButton = root.findViewById(R.id.btn_remote_desk_done);
			editHint = root.findViewById(R.id.text_remote_desk_edit_hint);
		}
	}

	public final DeskView deskView;
	public final LinearLayout pagesLayout;
	public final Toolbar toolbar;

	public HomeViews(View root) {
		deskView = (DeskView) root.findViewById(R.id.desk_view);
		pagesLayout = (LinearLayout) root.findViewById(R.id.layout_desk);
		toolbar = new Toolbar(root);
	}
}
