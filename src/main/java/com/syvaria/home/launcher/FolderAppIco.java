package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.foundation.AppManager;

/**
 * An app inside an open folder: icon and title. A tap starts the app.
 */
public class FolderAppIco extends ItemIcon implements View.OnClickListener {

	private ImageView mImageAppIco;
	private TextView mTextAppName;

	public FolderAppIco(Context context, AttributeSet attrs) {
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
		if (!(itemInfo instanceof LauncherAppInfo)) {
			return;
		}
		LauncherAppInfo appInfo = (LauncherAppInfo) itemInfo;
		setTag(appInfo);
		mTextAppName.setText(appInfo.title);
		AppManager.TargetDrawable ico = AppManager.getInstance().getAppIcoByPnAndCn(
				appInfo.getPackageName(), appInfo.getClassName());
		if (ico != null && ico.getDrawable() != null) {
			mImageAppIco.setImageDrawable(ico.getDrawable());
		}
	}

	@Override
	public void onClick(View v) {
		LauncherAppInfo appInfo = (LauncherAppInfo) getTag();
		if (appInfo != null && appInfo.intent != null) {
			startActivity(getContext(), appInfo.intent);
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
