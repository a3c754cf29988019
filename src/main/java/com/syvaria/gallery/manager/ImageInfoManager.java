/*
 * Builds the ImageInfo decode requests for one picture at each size the gallery shows it: album
 * thumbnail, landscape and portrait grid cells, full-screen view and zoomed view. A single lazily
 * created instance measures the portrait screen once and derives the gallery and zoom limits from
 * it. Grid cell edges are not measured here; they are pushed in later through setGridPhotoEdge.
 * getImageInfos bundles all five requests in a fixed order, so its grid requests carry whatever
 * edge was set before the call, or 0 if none was.
 */
package com.syvaria.gallery.manager;

import android.content.res.Configuration;

import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.utils.SystemUtil;
import com.syvaria.gallery.biz.vo.Group;
import com.syvaria.gallery.biz.vo.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageInfoManager {
	
	public static final float GALLERY_MAX_ZOOM_IN = 2;
	public static final float GALLERY_MAX_ZOOM_IN_2 = 1.5f;
	public static final int SCREEN_PIXELS_LIMIT = 1080 * 1920;
	/**
	 * Read once at class initialization through the AppHelper context, so later resource changes
	 * are not picked up.
	 */
	private static final int ALBUM_THUMBNAIL_EDGE = getAlbumThumbnailSize();
	
	private int mGalleryImgWidth = 0;
	private int mGalleryImgHeight = 0;
	
	private int mImgMaxWidth = 0;
	private int mImgMaxHeight = 0;
	
	/**
	 * Square grid cell edges per orientation, 0 until setGridPhotoEdge stores a value for that
	 * orientation.
	 */
	private int mGridPhotoEdgeOnPortrait;
	private int mGridPhotoEdgeOnLandscape;
	
	private ImageInfoManager() {
		int screenHeightOnPortrait = SystemUtil.getScreenHeightOnPortarit(AppHelper.getContext());
		int screenWidthOnPortrait = SystemUtil.getScreenWidthOnPortarit(AppHelper.getContext());
		
		float zoomIn = GALLERY_MAX_ZOOM_IN;
		// large screens get a smaller zoom factor
		int screenPixels = screenHeightOnPortrait * screenWidthOnPortrait;
		// A 1080x1920 screen has exactly 2,073,600 pixels and so takes the 1.5 factor, giving a
		// 1620x2880 zoom limit; a 720x1280 screen (921,600 pixels) keeps factor 2 and gets
		// 1440x2560.
		if (screenPixels >= SCREEN_PIXELS_LIMIT) {
			zoomIn = GALLERY_MAX_ZOOM_IN_2;
		} 
		
		// The int cast truncates any fraction, e.g. 1081 * 1.5 = 1621.5 becomes 1621.
		mImgMaxWidth = (int) (screenWidthOnPortrait * zoomIn);
		mImgMaxHeight = (int) (screenHeightOnPortrait * zoomIn);
		
		mGalleryImgWidth = screenWidthOnPortrait;
		mGalleryImgHeight = screenHeightOnPortrait;
	}
	
	private static ImageInfoManager msInstance;
	private static final byte[] msInstanceLock = new byte[0];
	/**
	 * The lock makes the null check and creation one step, so concurrent first callers all share
	 * the one instance built from the screen size measured at that moment.
	 */
	public static ImageInfoManager getInstance() {
		synchronized (msInstanceLock) {
			if (msInstance == null) {
				msInstance = new ImageInfoManager();
			}
			return msInstance;
		}
	}
	
	/**
	 * The file is used only for its absolute path, and the list always holds five entries in this
	 * order: thumbnail, landscape grid, portrait grid, normal gallery, zoomed gallery.
	 */
	public List<ImageInfo> getImageInfos(File file, Group group) {
		List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
		
		String pathname = file.getAbsolutePath();
		ImageInfo info = null;
		
		info = getAlbumThumImageInfo(pathname);
		imageInfos.add(info);
		
		info = getGridImageInfo(pathname, Configuration.ORIENTATION_LANDSCAPE);
		imageInfos.add(info);
		
		info = getGridImageInfo(pathname, Configuration.ORIENTATION_PORTRAIT);
		imageInfos.add(info);
		
		info = getGalleryNormalImageInfo(pathname);
		imageInfos.add(info);
		
		info = getGalleryZoomInImageInfo(pathname);
		imageInfos.add(info);
		
		return imageInfos;
	}
	
	
	/**
	 * Targets the zoom limit computed in the constructor at quality 100, and is the one request
	 * built with the relate-to-original-view flag off.
	 */
	public ImageInfo getGalleryZoomInImageInfo(String origPath) {
		int maxWidth = mImgMaxWidth;
		int maxHeight = mImgMaxHeight;
		
		int quality = 100;
		
		boolean releateToOrignalView = false;
		return getGalleryImageInfo(origPath, maxWidth, maxHeight, quality, releateToOrignalView);
	}
	
	public ImageInfo getGalleryNormalImageInfo(String origPath) {
		int maxWidth = mGalleryImgWidth;
		int maxHeight = mGalleryImgHeight;
		
		int quality = 70;
		
		boolean releateToOrignalView = true;
		return getGalleryImageInfo(origPath, maxWidth, maxHeight, quality, releateToOrignalView);
	}

	/**
	 * Shared by both gallery sizes, with zoom off, decode algorithm 1 and the result cached to
	 * file; only the bounds, quality and relation flag differ between the two callers.
	 */
	private ImageInfo getGalleryImageInfo(String origPath, int maxWidth, int maxHeight, int quality,
			boolean releateToOrignalView) {
		boolean zoomInEnable = false;
		int algorithmIndex = 1;
		
		boolean isNeedSaveFileCache = true;
		ImageInfo info = new ImageInfo(origPath,
											maxWidth,
											maxHeight,
											zoomInEnable,
											true,
											algorithmIndex,
											isNeedSaveFileCache ,
											quality,
											releateToOrignalView);
		return info;
	}

	private static int getAlbumThumbnailSize() {
		return AppHelper.getContext().getResources().getDimensionPixelSize(R.dimen.syvaria_album_thumbnail_size);
	}
	
	/**
	 * Square thumbnail bounded by the album dimension resource, decoded with algorithm 2 at
	 * quality 70 and cached to file.
	 */
	public ImageInfo getAlbumThumImageInfo(String origPath) {
		int maxWidth = ALBUM_THUMBNAIL_EDGE;
		int maxHeight = ALBUM_THUMBNAIL_EDGE;
		
		int quality = 70;
		
		boolean zoomInEnable = false;
		boolean releateToOrignalView = true;
		int algorithmIndex = 2;
		
		boolean isNeedSaveFileCache = true;
		ImageInfo info = new ImageInfo(origPath,
											maxWidth,
											maxHeight,
											zoomInEnable,
											releateToOrignalView,
											algorithmIndex,
											isNeedSaveFileCache ,
											quality,
											true);
		return info;
	}
	
	/**
	 * Both bounds come from the same orientation's edge, so the request is always square; any
	 * orientation other than landscape falls back to the portrait edge.
	 */
	public ImageInfo getGridImageInfo(String origPath, int orientation) {
		int maxWidth = getGridPhotoEdge(orientation);
		int maxHeight = getGridPhotoEdge(orientation);
		
		int quality = 70;
		
		boolean zoomInEnable = false;
		boolean releateToOrignalView = true;
		int algorithmIndex = 2;
		
		boolean isNeedSaveFileCache = true;
		ImageInfo info = new ImageInfo(origPath,
											maxWidth,
											maxHeight,
											zoomInEnable,
											releateToOrignalView,
											algorithmIndex,
											isNeedSaveFileCache ,
											quality,
											true);
		return info;
	}

	/**
	 * Orientations other than landscape or portrait are ignored, and both stored edges stay as
	 * they were.
	 */
	public void setGridPhotoEdge(int orientation, int allPhotoEdge) {
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			mGridPhotoEdgeOnLandscape = allPhotoEdge;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			mGridPhotoEdgeOnPortrait = allPhotoEdge;
			break;
		}
	}
	
	public int getGridPhotoEdge(int orientation) {
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			return mGridPhotoEdgeOnLandscape;
		default:
			return mGridPhotoEdgeOnPortrait;
		}
	}

	public int getImgMaxWidth() {
		return mImgMaxWidth;
	}

	public int getImgMaxHeight() {
		return mImgMaxHeight;
	}
}
