/*
 * Shows a full-size image in a zoomable PhotoView. It serves the image from the ImageCacheMgr
 * source cache when it is already there, and otherwise downloads it while passing progress and
 * completion to an optional AlbumPhotoCallback. The view's tag holds the last requested URL, so a
 * late completion for an earlier URL does not replace the image. The callback is still told in
 * that case.
 */
package com.syvaria.familygallery.ec.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.foundation.IDownloadSink;
import com.syvaria.familygallery.foundation.ImageCacheMgr;

import uk.co.senab.photoview.PhotoView;

public class AlbumPhotoView extends PhotoView {
    
	public AlbumPhotoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public AlbumPhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public AlbumPhotoView(Context context) {
		super(context);
	}
	
	/**
	 * onBeginLoad fires only on a cache miss; onloadComplete gets null when no bitmap could be
	 * loaded.
	 */
	public interface AlbumPhotoCallback {
		void onProgress(int downloaded,int total);
		void onloadComplete(Bitmap image);
		void onBeginLoad();
	}
	
	public void display(final String photoUrl,final AlbumPhotoCallback callback) {	
		
		// The tag marks which URL this view currently wants, and download completions compare
		// against it.
		setTag(photoUrl);
		if (TextUtils.isEmpty(photoUrl)) {
			setImageResource(R.drawable.family_album_image_error_icon);
	    } else {
	    	if (ImageCacheMgr.getInstance().loadSrcImage(photoUrl) != null) {
	    		final Bitmap loadImage = ImageCacheMgr.getInstance().loadSrcImage(photoUrl);
	    		setImageBitmap(loadImage);
	    		if (callback != null) {
	    			callback.onloadComplete(loadImage);
	    		}
	    	} else { 
	    		setTag(photoUrl);
	    		if (callback != null) {
	    			callback.onBeginLoad();
	    		}
	    		
				ImageCacheMgr.getInstance().loadSrcImage(photoUrl,new IDownloadSink() {
					@Override
					public void onProgress(final int downloadedSize, final int totalSize) {
						if (callback != null) {
		    				callback.onProgress(downloadedSize, totalSize);
		    			}
					}
					
					@Override
					public void onCompleted(final int state) {
						final Bitmap loadImage = ImageCacheMgr.getInstance().loadSrcImage(photoUrl);
						// The image or error icon is only set while the tag still matches, but the
						// callback below runs either way.
						if (loadImage != null && photoUrl.equals(getTag())) {
							AlbumPhotoView.this.setImageBitmap(loadImage);
						} else if (photoUrl.equals(getTag())) {
							AlbumPhotoView.this.setImageResource(R.drawable.family_album_image_error_icon);
						}
						if (callback != null) {
	    					callback.onloadComplete(loadImage);
	    				}
					}
				});
	    	}
	    }
		
	}
	
}
