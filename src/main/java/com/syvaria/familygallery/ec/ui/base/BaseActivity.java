/*
 * Base for the app's activities. It registers each instance with FamilyAlbumApplication on create
 * and removes it on destroy, and it prepares a toast, an inflater and window metrics for
 * subclasses. setContentView also makes the background transparent when
 * TransparentBackgroundUtil.isSyvariaPhone() returns true.
 */
package com.syvaria.familygallery.ec.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.syvaria.component.widget.SyvariaBigToast;
import com.syvaria.familygallery.ec.FamilyAlbumApplication;
import com.syvaria.gallery.utils.TransparentBackgroundUtil;
import com.syvaria.library.ui.SyvariaBaseActivity;
import com.jaldevik.susiejar.bean.WinInfos;
import com.jaldevik.susiejar.tools.ApplicationTools;

public abstract class BaseActivity extends SyvariaBaseActivity {
	protected Context mContext;
	protected WinInfos mWinInfos;
	protected LayoutInflater mInflater;
	protected FamilyAlbumApplication mApplication;
	private SyvariaBigToast mBigToast;

	public BaseActivity() {
		// Set in the constructor, so mContext is this activity from the start.
		mContext = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = FamilyAlbumApplication.getInstance();
		mApplication.add(this);
		// init runs after super.onCreate, so mBigToast, mInflater and mWinInfos stay null until a
		// subclass's call to super.onCreate returns.
		init();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (TransparentBackgroundUtil.isSyvariaPhone()) {
			TransparentBackgroundUtil.setTransparent(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init() {
		mBigToast = new SyvariaBigToast(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWinInfos = ApplicationTools.getWinInfos(this);
	}

	protected void makeText(String msg, int duration) {
		// Null or empty messages show nothing.
		if (!TextUtils.isEmpty(msg)) {
			mBigToast.setText(msg);
			mBigToast.setDuration(duration);
			mBigToast.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The activity is removed from the application before the superclass tears it down.
		mApplication.remove(this);
		super.onDestroy();
	}
}
