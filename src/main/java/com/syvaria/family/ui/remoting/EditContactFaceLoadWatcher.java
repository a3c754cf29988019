package com.syvaria.family.ui.remoting;

import android.graphics.Bitmap;

import com.syvaria.family.biz.image.FaceImageLoader;

final class EditContactFaceLoadWatcher implements FaceImageLoader.FaceLoadWatcher {
	private final RemoteEditContactInfoActivity activity;

	EditContactFaceLoadWatcher(RemoteEditContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceLoaded(String phone, Bitmap bitmap) {
		if (bitmap != null) {
			activity.views.faceImage.setImageBitmap(bitmap);
		}
	}
}
