/*
 * Serializable view of a gallery that converts to and from the database GalleryInfo; equality and
 * hashing use galleryId alone. A Builder fills it either field by field or from a GalleryInfo, and
 * obtainGalleryInfo converts it back. The typical photo exists only on this side.
 */
package com.syvaria.familygallery.ec.model.biz;

import com.syvaria.familygallery.biz.db.model.GalleryInfo;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;

import java.io.Serializable;

public class AlbumVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private long galleryId;
	private int memberCount;
	private int photoCount;
	private UserVO owner;
	/**
	 * Never read from or written to GalleryInfo, so it holds a value only when set through
	 * setTypical.
	 */
	private PhotoInfo typical;
	private String name;

	public long getGalleryId() {
		return galleryId;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public UserVO getOwner() {
		return owner;
	}

	public PhotoInfo getTypical() {
		return typical;
	}
	
	public String getName() {
		return name;
	}

	AlbumVO(long galleryId, int memberCount, int photoCount, UserVO owner,
			PhotoInfo typical, String name) {
		this.galleryId = galleryId;
		this.memberCount = memberCount;
		this.photoCount = photoCount;
		this.owner = owner;
		this.typical = typical;
		this.name = name;
	}

	@Override
	public String toString() {
		return "AlbumInfo [galleryId=" + galleryId + ", name=" + name
				+ ", memberCount=" + memberCount + ", photoCount=" + photoCount
				+ ", owner=" + owner + ", typical=" + typical + "]";
	}

	public static Builder custom(){
		return new Builder();
	}
	
	public static Builder custom(GalleryInfo galleryInfo){
		return new Builder(galleryInfo);
	}

	/**
	 * Creates a new GalleryInfo on each call. typical is not carried over, so converting to
	 * GalleryInfo and back through custom(info).build() leaves typical null.
	 */
	public GalleryInfo obtainGalleryInfo(){
		GalleryInfo galleryInfo = new GalleryInfo();
		galleryInfo.galleryId = galleryId;
		galleryInfo.memberCount = memberCount;
		galleryInfo.photoCount = photoCount;
		galleryInfo.owner = (null != owner) ? owner.obtainUserInfo() : null;
		galleryInfo.name = name;
		return galleryInfo;
	}

	@Override
	public int hashCode() {
		// The long id is folded into an int by XORing its two halves, e.g. galleryId 5 gives
		// 31*1+5 = 36. Albums with the same id hash the same whatever their other fields hold.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (int) (galleryId ^ (galleryId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals an AlbumVO.
		if (getClass() != obj.getClass())
			return false;
		AlbumVO other = (AlbumVO) obj;
		if (galleryId != other.galleryId)
			return false;
		return true;
	}

	public static class Builder{
		private long galleryId;
		private int memberCount;
		private int photoCount;
		private UserVO owner;
		private PhotoInfo typical;
		private String name;
		
		public Builder(){
			
		}

		public Builder(GalleryInfo galleryInfo) {
			if(null != galleryInfo){
				this.galleryId = galleryInfo.galleryId;
				this.memberCount = galleryInfo.memberCount;
				this.photoCount = galleryInfo.photoCount;
				// When galleryInfo.owner is null, UserVO's Builder leaves every field at its
				// default, so owner becomes a UserVO with userId 0 rather than null.
				this.owner = UserVO.custom(galleryInfo.owner).build();
				this.name = galleryInfo.name;
			}
		}

		public Builder setGalleryId(long galleryId) {
			this.galleryId = galleryId;
			return this;
		}

		public Builder setMemberCount(int memberCount) {
			this.memberCount = memberCount;
			return this;
		}

		public Builder setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
			return this;
		}

		public Builder setOwner(UserVO owner) {
			this.owner = owner;
			return this;
		}

		public Builder setTypical(PhotoInfo typical) {
			this.typical = typical;
			return this;
		}
		
		public Builder setName(String name){
			this.name = name;
			return this;
		}

		public AlbumVO build(){
			return new AlbumVO(galleryId, memberCount, photoCount, owner, typical, name);
		}
	}
}
