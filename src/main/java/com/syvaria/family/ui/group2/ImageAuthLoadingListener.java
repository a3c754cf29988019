package com.syvaria.family.ui.group2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvaria.family.image.ImageLoader;

final class ImageAuthLoadingListener implements ImageLoader.Callback {
	private final MyInfoActivity2 activity;
	private final String url;
	private final ImageView imageView;

	ImageAuthLoadingListener(MyInfoActivity2 activity, String url, ImageView imageView) {
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (bitmap != null && !activity.isFinishing()) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
