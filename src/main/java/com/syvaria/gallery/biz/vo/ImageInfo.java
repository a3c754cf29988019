/*
 * Describes one image load request and yields its cache key; getKey, equals and hashCode all use
 * only path, maxWidth, maxHeight, isRoundCorner and quality, so two requests differing just in
 * type, isFill, isPreLoad or the save flags count as the same.
 */
package com.syvaria.gallery.biz.vo;

import android.text.TextUtils;

public class ImageInfo {
	public String path;
	public int maxWidth;
	public int maxHeight;
  public int type = TYPE_SCALE;
	public static final int TYPE_SCALE = 1;
	public static final int TYPE_SCALE_CROP = 2;
	public boolean isRoundCorner;
  public boolean isFill;
  public boolean isPreLoad = false;
	public boolean saveResultToFile;
	public boolean saveResultToMemory = true;
	public int quality;

	private String key;

	public ImageInfo(String path, int maxWidth, int maxHeight,
			boolean isRoundCorner,
			boolean saveResultToFile, int type, boolean isFill, int quality, boolean saveResultToMemory) {
		this.path = path;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.isRoundCorner = isRoundCorner;
		this.saveResultToFile = saveResultToFile;
		this.type = type;
		this.isFill = isFill;
		this.quality = quality;
		this.saveResultToMemory = saveResultToMemory;
	}
	
	/**
	 * Built on first call and never rebuilt, even if the public fields change later; "/a.jpg",
	 * 100, 200, false and 80 give "/a.jpg_100_200_false_80".
	 */
	public String getKey() {
		if (TextUtils.isEmpty(key)) {
			key = path + "_" + maxWidth + "_" + maxHeight+"_"+isRoundCorner+"_"+quality;
		}
		return key;
	}

	/**
	 * Combines the same five fields as equals with the usual multiply-by-31 pattern, so equal
	 * requests get equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + maxHeight;
		result = prime * result + maxWidth;
		result = prime * result + (isRoundCorner ? 1231 : 1237);
		result = prime * result
				+ ((path == null) ? 0 : path.hashCode());
		result = prime * result
				+ quality;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageInfo other = (ImageInfo) obj;
		if (maxHeight != other.maxHeight)
			return false;
		if (maxWidth != other.maxWidth)
			return false;
		if (isRoundCorner != other.isRoundCorner)
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (quality != other.quality)
			return false;
		return true;
	}
}
