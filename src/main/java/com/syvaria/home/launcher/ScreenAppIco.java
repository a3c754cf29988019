package com.syvaria.home.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.foundation.AppManager;
import com.syvaria.home.foundation.CustomAppIconMgr;
import com.syvaria.home.foundation.ICustomIcon;

/**
 * An app on a screen: its icon (or its custom live icon), its title and its unread count. A tap
 * starts the app.
 */
public class ScreenAppIco extends ItemIcon implements View.OnClickListener {

	private ViewGroup mLayoutIcoBg;
	private ImageView mImageAppIco;
	private TextView mTextAppName;
	private View mLayoutUnread;
	private TextView mTextUnreadCount;
	private ICustomIcon mCustomIcon;

	public ScreenAppIco(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLayoutIcoBg = (ViewGroup) findViewById(R.id.layout_ico_bg);
		mImageAppIco = (ImageView) findViewById(R.id.image_app_ico);
		mTextAppName = (TextView) findViewById(R.id.text_app_name);
		mLayoutUnread = findViewById(R.id.layout_unread);
		mTextUnreadCount = (TextView) findViewById(R.id.text_unread_count);
		setOnClickListener(this);
	}

	@Override
	public void updateInfo(ItemInfo itemInfo) {
		if (!(itemInfo instanceof LauncherAppInfo)) {
			return;
		}
		LauncherAppInfo appInfo = (LauncherAppInfo) itemInfo;
		setTag(appInfo);
		String pn = appInfo.getPackageName();
		String cn = appInfo.getClassName();
		AppManager appManager = AppManager.getInstance();
		String name = appManager.getAppNameByPnAndCn(pn, cn);
		mTextAppName.setText(appInfo.title != null ? appInfo.title : name);

		Drawable bg = appManager.getAppBgByPnAndCn(pn, cn);
		if (bg != null) {
			mLayoutIcoBg.setBackgroundDrawable(bg);
		}
		mCustomIcon = CustomAppIconMgr.getInstance().getAppCustomIcon(pn, cn);
		if (mCustomIcon != null) {
			View custom = mCustomIcon.getCustonIcon();
			if (custom.getParent() != null) {
				((ViewGroup) custom.getParent()).removeView(custom);
			}
			mImageAppIco.setVisibility(View.GONE);
			mLayoutIcoBg.addView(custom);
		} else {
			AppManager.TargetDrawable ico = appManager.getAppIcoByPnAndCn(pn, cn);
			if (ico != null && ico.getDrawable() != null) {
				mImageAppIco.setImageDrawable(ico.getDrawable());
			}
		}
		updateUnread(SyvariaApplication.getInstance().getLauncherModel().getAppMessageCount(appInfo));
	}

	@Override
	public void updateUnread(int unreadCount) {
		if (unreadCount > 0 && !((LauncherAppInfo) getTag()).isHideApplicationMessage()) {
			mTextUnreadCount.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
			mLayoutUnread.setVisibility(View.VISIBLE);
		} else {
			mLayoutUnread.setVisibility(View.GONE);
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
		if (mCustomIcon != null) {
			mCustomIcon.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mCustomIcon != null) {
			mCustomIcon.onPause();
		}
	}
}
