/*
 * Produces display-ready bitmaps for gallery items through one shared instance, consulting
 * ImageCache before decoding anything. load checks the item, returns a cached bitmap on a hit, and
 * otherwise decodes a video first frame, a GIF first frame or a still image. It then applies EXIF
 * rotation, scaling and optional rounded corners, and stores the result in the cache under the
 * item's key. loadFromCache does only the check and the lookup, so it never decodes.
 */
package com.syvaria.gallery.biz.worker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.syvaria.gallery.biz.cache.ImageCache;
import com.syvaria.gallery.biz.utils.ImageUtils;
import com.syvaria.gallery.biz.utils.MediaFileUtil;
import com.syvaria.gallery.biz.utils.VideoHelper;
import com.syvaria.gallery.biz.vo.ImageInfo;

import java.io.File;

public class ImageLoader
{
	private static final byte[] INSTANCE_LOCK = new byte[0];
	private static ImageLoader msInstance;
	public static ImageLoader getInstance() {
		synchronized (INSTANCE_LOCK) {
			if( msInstance == null ) {
				msInstance = new ImageLoader();
			}
			return msInstance;
		}
	}

	private ImageLoader() {
	}

	@SuppressWarnings("unused")
	public static interface LoadCallback
	{
		public void onPathInvalid();
		public void onCompleted(Bitmap output);
	}

	/**
	 * An item is unusable when it is null, has an empty path, or names a missing or zero-byte
	 * file. Both loaders return null for it before touching the cache.
	 */
	private boolean isInvaild(ImageInfo imageInfo) {
		if( imageInfo == null ) {
			return true;
		}
		if( TextUtils.isEmpty(imageInfo.path) ) {
			return true;
		}
		File file = new File(imageInfo.path);
		if( !file.exists() || file.length() <= 0 ) {
			return true;
		}
		return false;
	}

	public Bitmap loadFromCache(ImageInfo imageInfo) {
		if( isInvaild(imageInfo) ) {
			return null;
		}
		Bitmap output = ImageCache.getInstance().get(imageInfo.getKey(), imageInfo.saveResultToMemory);
		return output;
	}
	
	/**
	 * 
	 * 加载一张图片
	 */
	public Bitmap load(ImageInfo imageInfo) {
		if( isInvaild(imageInfo) ) {
			return null;
		}

		if( imageInfo.isPreLoad ) {
			if( ImageCache.getInstance().hasMemoryCache(imageInfo.getKey())
					|| ImageCache.getInstance().hasFileCache(imageInfo.getKey()) ) {
				// 预加载的时候，有缓存表示已经加载过，就不重新加载了
				return null;
			}
		}

		// A hit is returned as stored, skipping all decoding, and rotation and scaling are not
		// applied again.
		Bitmap output = ImageCache.getInstance().get(imageInfo.getKey(), imageInfo.saveResultToMemory);
		if( output != null ) {
			return output;
		}

		int orientation = 0;
		Rect originRect = null;
		// originRect keeps the source size, which later decides whether to force fill. Video
		// frames get no EXIF orientation, so they are never rotated here.
		if(MediaFileUtil.isVideoFileType(imageInfo.path)){
			output = VideoHelper.createVideoFirstFrame(imageInfo.path);
			if(output != null){
				originRect = new Rect(0, 0, output.getWidth(), output.getHeight());
			}
		}else if(MediaFileUtil.getFileTypeNum(imageInfo.path) == MediaFileUtil.FILE_TYPE_GIF){
			output = ImageUtils.getGifFirstFrame(imageInfo.path);
			if(output != null){
				originRect = new Rect(0, 0, output.getWidth(), output.getHeight());
			}
			orientation = ImageUtils.getExifOrientation(imageInfo.path);
		}else {
			output = ImageUtils.decodeFile(imageInfo.path, imageInfo.maxWidth, imageInfo.maxHeight);
			originRect = ImageUtils.decodeBmpSize(imageInfo.path);
			orientation = ImageUtils.getExifOrientation(imageInfo.path);
		}

		if( output == null ) {
			return null;
		}

		// Each transform below replaces output only when a different bitmap comes back, recycling
		// the old one. A null result ends the load with null and nothing is cached.
		if( orientation % 360 != 0 ) {
			Bitmap cur = ImageUtils.rotateAndMirror(output, orientation, false);
			if( cur == null ) {
				return null;
			}
			if( output != cur ) {
				output.recycle();
				output = cur;
			}
		}
		
		boolean isFill = imageInfo.isFill;
		// A source larger than the target in either dimension forces fill. For example, a
		// 4000x3000 photo with maxWidth 1080 and maxHeight 1920 exceeds on width, so isFill
		// becomes true whatever the item asked.
		if( originRect != null &&
				(originRect.width() > imageInfo.maxWidth  || originRect.height() > imageInfo.maxHeight) ) {
			isFill = true;
		}
		if(imageInfo.type == ImageInfo.TYPE_SCALE_CROP) {
			Bitmap cur = ImageUtils.scaleImg(output, imageInfo.maxWidth, imageInfo.maxHeight, true, isFill);
			if( cur == null ) {
				return null;
			}
			if( output != cur ) {
				output.recycle();
				output = cur;
			}
		} else {
			Bitmap cur = ImageUtils.scaleImg(output, imageInfo.maxWidth, imageInfo.maxHeight, false, isFill);
			if( cur == null ) {
				return null;
			}
			if( output != cur ) {
				output.recycle();
				output = cur;
			}
		}

		// round stays 0 unless corners are rounded, and the same radius is passed to the cache
		// with the result.
		float round = 0;
		if( imageInfo.isRoundCorner ) {
			round = 3f;
			Bitmap cur = ImageUtils.getRoundedCornerBitmap(output, round);
			if( cur == null ) {
				return null;
			}
			if( output != cur ) {
				output.recycle();
				output = cur;
			}
		}
		if( output != null ) {
			ImageCache.getInstance().put(imageInfo.getKey(), output, imageInfo.saveResultToFile, imageInfo.saveResultToMemory, imageInfo.quality, round);
		}
		return output;
	}

}
