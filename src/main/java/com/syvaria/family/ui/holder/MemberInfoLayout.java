package com.syvaria.family.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.syvaria.family.R;

public class MemberInfoLayout {
	public final StoryHomeLayout header;
	public final ViewGroup contentContainer;

	public MemberInfoLayout(View root) {
		header = new StoryHomeLayout(root);
		contentContainer = (ViewGroup) root.findViewById(R.id.layout_member_info_content);
	}
}
