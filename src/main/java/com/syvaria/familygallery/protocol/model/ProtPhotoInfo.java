/*
 * One photo record linking its id, time and URL to a user and gallery.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtPhotoInfo {
	public long photoId;
	public long time;
	public String photoUrl;
	public long userId;
	public long galleryId;
}
