package com.syvaria.family.ui.remoting;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvaria.family.image.ImageLoader;

final class HeadLoadCallback implements ImageLoader.Callback {
	private final RemoteMyInfoActivity activity;
	private final String url;
	private final ImageView imageView;

	HeadLoadCallback(RemoteMyInfoActivity activity, String url, ImageView imageView) {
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
