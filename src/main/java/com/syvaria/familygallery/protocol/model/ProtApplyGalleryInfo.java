/*
 * Gallery id plus owner user record, carried inside an apply-gallery result.
 */
package com.syvaria.familygallery.protocol.model;

import com.syvaria.familygallery.biz.db.model.UserInfo;

public class ProtApplyGalleryInfo {
	public long galleryId;
	public UserInfo				owner;
}
