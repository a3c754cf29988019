/*
 * Serializable photo record with its URL, time, gallery id and a user; serialVersionUID is fixed
 * at 1.
 */
package com.syvaria.familygallery.biz.db.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public long photoId;
	public String photoUrl;
	public long datetime;
	public long galleryId;
	public UserInfo user;
}
