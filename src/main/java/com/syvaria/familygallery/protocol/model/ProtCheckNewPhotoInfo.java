/*
 * Plain data holder with only a gallery id.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtCheckNewPhotoInfo {
	public long galleryId;
}
