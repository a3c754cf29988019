package com.syvaria.familygallery.protocol.model;

import com.syvaria.familygallery.biz.db.model.GalleryPushInfo;

/**
 * A push message of the family album (type "gallery"; sub_tid 1 new photo, 2 join, 3 exit,
 * 4 invited), parsed from PushData.data. Equality is that of the content.
 */
public class ProtGalleryPushInfoModel {
	public long mid;
	public String type;
	public int sub_tid;
	public long timestamp;
	public boolean isOver;
	public GalleryPushInfo content;

	@Override
	public int hashCode() {
		return content == null ? 0 : content.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ProtGalleryPushInfoModel))
			return false;
		GalleryPushInfo other = ((ProtGalleryPushInfoModel) obj).content;
		return content == null ? other == null : content.equals(other);
	}
}
