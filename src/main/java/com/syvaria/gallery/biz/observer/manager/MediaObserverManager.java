/*
 * Registers one shared MediaObserver with the content resolver for image and video changes in both
 * the external and internal media stores, and unregisters it again. The static field links the two
 * calls: removeContentObserver unregisters whichever observer the latest addContentObserver
 * created.
 */
package com.syvaria.gallery.biz.observer.manager;

import android.content.ContentResolver;
import android.os.Handler;
import android.provider.MediaStore;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.observer.MediaObserver;

public class MediaObserverManager {

    private static MediaObserver mediaObserver;

    public static void addContentObserver() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. Change callbacks are then delivered on that thread.
        mediaObserver = new MediaObserver(new Handler());
        ContentResolver cr = AppHelper.getContext().getContentResolver();
        // Passing true also reports changes to individual item URIs below each collection URI.
        cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                mediaObserver);
        cr.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
                mediaObserver);
        cr.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                mediaObserver);
        cr.registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI, true,
                mediaObserver);
    }

    public static void removeContentObserver() {
        AppHelper.getContext().getContentResolver().unregisterContentObserver(mediaObserver);
    }
}
