package com.syvaria.family.ui.views;

import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;

public class ParentInfoView {
	public final View contentView;
	public final View loadingView;
	public final TextView infoView;
	public final View okButton;
	public final View cancelButton;

	public ParentInfoView(View root) {
		contentView = root.findViewById(R.id.layout_parent_info_content);
		loadingView = root.findViewById(R.id.progress_parent_info);
		infoView = (TextView) root.findViewById(R.id.text_parent_info);
		okButton = root.findViewById(R.id.btn_ok);
		cancelButton = root.findViewById(R.id.btn_cancel);
	}
}
