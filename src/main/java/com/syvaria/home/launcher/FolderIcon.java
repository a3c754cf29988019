package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;

/**
 * A folder on a screen: its title. A tap opens the folder's FoldView over the workspace.
 */
public class FolderIcon extends ItemIcon implements View.OnClickListener {

	private TextView mTextTitle;

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextTitle = (TextView) findViewById(R.id.text_title);
		setOnClickListener(this);
	}

	@Override
	public void updateInfo(ItemInfo itemInfo) {
		if (!(itemInfo instanceof LauncherFolderInfo)) {
			return;
		}
		LauncherFolderInfo info = (LauncherFolderInfo) itemInfo;
		setTag(info);
		mTextTitle.setText(info.title);
	}

	@Override
	public void onClick(View v) {
		LauncherFolderInfo info = (LauncherFolderInfo) getTag();
		if (info != null && getContext() instanceof Launcher) {
			FoldView foldView = new FoldView(getContext());
			foldView.initData(info);
			((Launcher) getContext()).addFoldView(foldView);
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
