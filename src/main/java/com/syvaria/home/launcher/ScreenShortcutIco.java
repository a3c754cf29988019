package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;

/**
 * A shortcut (or light app) on a screen: its stored icon and title. A tap sends its intent.
 */
public class ScreenShortcutIco extends ItemIcon implements View.OnClickListener {

	private ImageView mImageAppIco;
	private TextView mTextAppName;

	public ScreenShortcutIco(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mImageAppIco = (ImageView) findViewById(R.id.image_app_ico);
		mTextAppName = (TextView) findViewById(R.id.text_app_name);
		setOnClickListener(this);
	}

	@Override
	public void updateInfo(ItemInfo itemInfo) {
		if (!(itemInfo instanceof LauncherShortcutInfo)) {
			return;
		}
		LauncherShortcutInfo info = (LauncherShortcutInfo) itemInfo;
		setTag(info);
		mTextAppName.setText(info.title);
		if (info.icon != null) {
			mImageAppIco.setImageBitmap(info.icon);
		}
	}

	@Override
	public void onClick(View v) {
		LauncherShortcutInfo info = (LauncherShortcutInfo) getTag();
		if (info != null && info.intent != null) {
			startActivity(getContext(), info.intent);
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
