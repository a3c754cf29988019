/*
 * Gallery invitation push record whose identity is the invite code plus mobile, and nothing else.
 */
package com.syvaria.familygallery.biz.db.model;

public class GalleryPushInfo {
	public int _id;
	public long gallery_id;
	public String gallery_name;
	public String invitecode;
	public String mobile;
	public String user_name;
	public long user_id;
	public int f_base_id;
	public boolean isAgreed=false;
	/**
	 * Hashes the same two fields that equals compares, so records differing only in _id, names or
	 * isAgreed collapse to one entry in a hash set or map.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((invitecode == null) ? 0 : invitecode.hashCode());
		result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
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
		GalleryPushInfo other = (GalleryPushInfo) obj;
		// Two null invite codes count as equal; mobile is handled the same way below.
		if (invitecode == null) {
			if (other.invitecode != null)
				return false;
		} else if (!invitecode.equals(other.invitecode))
			return false;
		if (mobile == null) {
			if (other.mobile != null)
				return false;
		} else if (!mobile.equals(other.mobile))
			return false;
		return true;
	}
	
	
}
