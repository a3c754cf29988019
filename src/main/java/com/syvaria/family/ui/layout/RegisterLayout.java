package com.syvaria.family.ui.layout;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.ui.holder.StoryHomeLayout;

public class RegisterLayout {
	public final StoryHomeLayout header;
	public final TextView tipsText;
	public final TextView websiteText;
	public final View nextButton;
	public final View footerView;

	public RegisterLayout(View root) {
		header = new StoryHomeLayout(root);
		tipsText = (TextView) root.findViewById(R.id.text_group_register_tips);
		websiteText = (TextView) root.findViewById(R.id.text_group_register_website);
		nextButton = root.findViewById(R.id.btn_group_register);
		footerView = root.findViewById(R.id.layout_group_register_footer);
	}
}
