/*
 * Grabs one frame from a video file as a Bitmap with MediaMetadataRetriever, returning null below
 * API level 10 or when any exception or error is caught; once created, the retriever is released
 * in every case.
 */
package com.syvaria.gallery.biz.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.syvaria.library.log.JLogger;

public class VideoHelper {
	
	private static final JLogger logger = JLogger.getLogger(VideoHelper.class.getSimpleName());
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap createVideoFirstFrame(String path) {
		if (Build.VERSION.SDK_INT < 10) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			if (path != null) {
				retriever.setDataSource(path);
			}
			// A negative time leaves the choice of frame to the retriever; with a null path no
			// data source is set before this call.
			bitmap = retriever.getFrameAtTime(-1);
		} catch (RuntimeException ex) {
			// Unreadable or unsupported file; no frame.
		} catch (Exception e) {
			logger.debug("===createVideoThumbnail exception===");
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Error error) {
			logger.debug("===createVideoThumbnail error===");
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return bitmap;
	}
}
