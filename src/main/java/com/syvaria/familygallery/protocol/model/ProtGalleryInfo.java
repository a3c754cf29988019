/*
 * Summary of one gallery with its counts, owner id and invite code.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtGalleryInfo {
	public long galleryId;
	public String name;
	public long ownerId;
	public int memberCount;
	public int photoCount;
	public String inviteCode;
}
