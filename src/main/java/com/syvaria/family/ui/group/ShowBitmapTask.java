package com.syvaria.family.ui.group;

import android.graphics.Bitmap;

import com.syvaria.family.R;

final class ShowBitmapTask implements Runnable {
	private final ViewPictureActivity activity;
	private final Bitmap bitmap;

	ShowBitmapTask(ViewPictureActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.hideLoading(activity.loadingView);
		if (bitmap == null) {
			activity.contentView.setImageResource(R.drawable.ico_failed_image);
		} else {
			activity.showBitmap(bitmap);
		}
	}
}
