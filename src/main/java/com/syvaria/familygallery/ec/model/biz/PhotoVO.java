/*
 * Serializable view of a single photo that converts to and from the database PhotoInfo, identified
 * by the pair of galleryId and photoId. It follows the same Builder pattern as the other value
 * objects, but its fields are public and can also be written directly.
 */
package com.syvaria.familygallery.ec.model.biz;

import com.syvaria.familygallery.biz.db.model.PhotoInfo;

import java.io.Serializable;

public class PhotoVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields are public and mutable, yet photoId and galleryId feed hashCode and equals, so
	 * changing them while the object is held in a HashSet or used as a HashMap key leaves it filed
	 * under the old hash.
	 */
	public long photoId;
	public long galleryId;
	public String photoUrl;
	public UserVO user;
	public long datetime;

	public long getPhotoId() {
		return photoId;
	}

	public long getGalleryId() {
		return galleryId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public UserVO getUser() {
		return user;
	}

	public long getDatetime() {
		return datetime;
	}

	PhotoVO(long photoId, long galleryId, String photoUrl, UserVO user,
			long datetime) {
		this.photoId = photoId;
		this.galleryId = galleryId;
		this.photoUrl = photoUrl;
		this.user = user;
		this.datetime = datetime;
	}

	@Override
	public String toString() {
		return "PhotoInfo [photoId=" + photoId + ", galleryId=" + galleryId
				+ ", photoUrl=" + photoUrl + ", user=" + user + ", datetime="
				+ datetime + "]";
	}
	
	public static Builder custom(){
		return new Builder();
	}
	
	public static Builder custom(PhotoInfo photoInfo){
		return new Builder(photoInfo);
	}

	/**
	 * Returns a new PhotoInfo with every field assigned; user is converted through
	 * UserVO.obtainUserInfo, or left null when user is null.
	 */
	public PhotoInfo obtainPhotoInfo() {
		PhotoInfo photoInfo = new PhotoInfo();
		photoInfo.photoId = photoId;
		photoInfo.galleryId = galleryId;
		photoInfo.photoUrl = photoUrl;
		photoInfo.user = (null != user) ? user.obtainUserInfo() : null;
		photoInfo.datetime = datetime;
		return photoInfo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked example: galleryId 2 and photoId 7 give 31*(31*1+2)+7 = 1030.
		result = prime * result + (int) (galleryId ^ (galleryId >>> 32));
		result = prime * result + (int) (photoId ^ (photoId >>> 32));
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
		PhotoVO other = (PhotoVO) obj;
		if (galleryId != other.galleryId)
			return false;
		else if (photoId != other.photoId)
			return false;
		return true;
	}

	/**
	 * The Builder's fields are public too, so they can be assigned directly instead of through the
	 * setters.
	 */
	public static class Builder{
		public long photoId;
		public long galleryId;
		public String photoUrl;
		public UserVO user;
		public long datetime;

		public Builder() {

		}

		public Builder(PhotoInfo photoInfo) {
			if(null != photoInfo){
				this.photoId = photoInfo.photoId;
				this.galleryId = photoInfo.galleryId;
				this.photoUrl = photoInfo.photoUrl;
				// A null photoInfo.user still yields a UserVO, with userId 0 and null strings,
				// because UserVO's Builder ignores a null source.
				this.user = UserVO.custom(photoInfo.user).build();
				this.datetime = photoInfo.datetime;
			}
		}

		public Builder setPhotoId(long photoId) {
			this.photoId = photoId;
			return this;
		}

		public Builder setGalleryId(long galleryId) {
			this.galleryId = galleryId;
			return this;
		}

		public Builder setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
			return this;
		}

		public Builder setUser(UserVO user) {
			this.user = user;
			return this;
		}

		public Builder setDatetime(long datetime) {
			this.datetime = datetime;
			return this;
		}

		public PhotoVO build(){
			return new PhotoVO(photoId, galleryId, photoUrl, user, datetime);
		}
	}
}
