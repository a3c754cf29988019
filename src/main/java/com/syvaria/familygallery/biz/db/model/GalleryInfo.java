/*
 * Plain holder for a gallery's id, name, owner, invite code and counts.
 */
package com.syvaria.familygallery.biz.db.model;

public class GalleryInfo {
	public long galleryId;
	public String name;
	public UserInfo owner;
	public String inviteCode;
	public int memberCount;
	public int photoCount;
}
