package com.syvaria.familygallery.biz;

import com.syvaria.familygallery.biz.db.model.GalleryInfo;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.protocol.model.ProtGalleryInfo;
import com.syvaria.familygallery.protocol.model.ProtPhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the protocol's gallery and photo models into the stored models. The owner of a gallery and
 * the user of a photo carry only their user id; the store fills in the rest.
 */
class ProtModelHelper {

	/**
	 * Null items are left out; a null list gives an empty one.
	 */
	static List<GalleryInfo> convertToGalleryList(List<ProtGalleryInfo> list) {
		List<GalleryInfo> result = new ArrayList<GalleryInfo>();
		if (list == null) {
			return result;
		}
		for (ProtGalleryInfo t : list) {
			if (t == null) {
				continue;
			}
			GalleryInfo info = new GalleryInfo();
			info.galleryId = t.galleryId;
			info.name = t.name;
			info.owner = new UserInfo();
			info.owner.userId = t.ownerId;
			info.inviteCode = t.inviteCode;
			info.memberCount = t.memberCount;
			info.photoCount = t.photoCount;
			result.add(info);
		}
		return result;
	}

	/**
	 * Null items are left out; a null list gives an empty one.
	 */
	static List<PhotoInfo> convertToPhotoList(List<ProtPhotoInfo> list) {
		List<PhotoInfo> result = new ArrayList<PhotoInfo>();
		if (list == null) {
			return result;
		}
		for (ProtPhotoInfo t : list) {
			if (t == null) {
				continue;
			}
			PhotoInfo info = new PhotoInfo();
			info.photoId = t.photoId;
			info.photoUrl = t.photoUrl;
			info.datetime = t.time;
			info.galleryId = t.galleryId;
			info.user = new UserInfo();
			info.user.userId = t.userId;
			result.add(info);
		}
		return result;
	}
}
