package com.syvaria.family.ui.layout;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;

public class GroupListLayout {
	public final HeaderLayout headerLayout;
	public final ListView listView;

	/** The welcome line, the join and found buttons, and the text shown with no group. */
	public static class HeaderLayout {
		public final TextView welcomeText;
		public final View joinButton;
		public final View foundButton;
		public final View emptyView;

		HeaderLayout(View root) {
			welcomeText = (TextView) root.findViewById(R.id.text_group_list_welcome);
			joinButton = root.findViewById(R.id.btn_group_list_join);
			foundButton = root.findViewById(R.id.btn_group_list_found);
			emptyView = root.findViewById(R.id.text_group_list_empty);
		}
	}

	public GroupListLayout(View root) {
		headerLayout = new HeaderLayout(root);
		listView = (ListView) root.findViewById(R.id.list_group_list);
	}
}
