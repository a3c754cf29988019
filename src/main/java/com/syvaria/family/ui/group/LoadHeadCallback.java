package com.syvaria.family.ui.group;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvaria.family.image.ImageLoader;

final class LoadHeadCallback implements ImageLoader.Callback {
	private final MyInfoActivity activity;
	private final String url;
	private final ImageView headImage;

	LoadHeadCallback(MyInfoActivity activity, String url, ImageView headImage) {
		this.activity = activity;
		this.url = url;
		this.headImage = headImage;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (bitmap != null && !activity.isFinishing()) {
			headImage.setImageBitmap(bitmap);
		}
	}
}
