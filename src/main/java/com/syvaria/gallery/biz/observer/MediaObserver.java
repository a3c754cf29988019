package com.syvaria.gallery.biz.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.syvaria.gallery.biz.manager.GalleryManager;

/**
 * Watches MediaStore's images and videos (registered by MediaObserverManager) and tells
 * GalleryManager that the media changed.
 */
public class MediaObserver extends ContentObserver {

	public MediaObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		GalleryManager.getInstance().onMediaChanged();
	}
}
