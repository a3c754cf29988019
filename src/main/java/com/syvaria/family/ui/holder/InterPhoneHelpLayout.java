package com.syvaria.family.ui.holder;

import android.view.View;

import com.syvaria.family.R;

public class InterPhoneHelpLayout {
	public final StoryHomeLayout header;
	public final View firstOption;
	public final View secondOption;
	public final View thirdOption;
	public final View fourthOption;
	public final View fifthOption;

	public InterPhoneHelpLayout(View root) {
		header = new StoryHomeLayout(root);
		firstOption = root.findViewById(R.id.layout_help_option_1);
		secondOption = root.findViewById(R.id.layout_help_option_2);
		thirdOption = root.findViewById(R.id.layout_help_option_3);
		fourthOption = root.findViewById(R.id.layout_help_option_4);
		fifthOption = root.findViewById(R.id.layout_help_option_5);
	}
}
