package com.syvaria.family.ui.remoting;

import android.graphics.Bitmap;
import android.view.View;

import com.syvaria.family.biz.face.FaceImageLoader;

final class AvatarLoadCallback implements FaceImageLoader.LoadCallback {
	private final RemoteContactInfoActivity activity;

	AvatarLoadCallback(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceLoaded(String phone, Bitmap bitmap) {
		if (bitmap != null) {
			activity.binding.defaultAvatarView.setVisibility(View.GONE);
			activity.binding.avatarView.setImageBitmap(bitmap);
		}
	}
}
