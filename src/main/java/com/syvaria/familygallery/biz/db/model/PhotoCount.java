/*
 * Pairs a gallery id with a photo count.
 */
package com.syvaria.familygallery.biz.db.model;

public class PhotoCount {
	public long galleryId;
	public int count;
}
