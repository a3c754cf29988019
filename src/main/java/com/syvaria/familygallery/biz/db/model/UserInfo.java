/*
 * User record built from the protocol model. Equality uses userId only, and helpers produce a
 * cache key, elder status and icon presence.
 */
package com.syvaria.familygallery.biz.db.model;

import android.text.TextUtils;

import com.syvaria.familygallery.protocol.model.ProtUserInfoModel;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int USER_ELDER_TYPE = 0;
	public static final int USER_OTHER_TYPE = 1;
	public static final int USER_HOME_TYPE = 2;
	
	public static final String DEF_ICON = "https://usercenter.demo.example:8443/public/upload/user/default-user.png";
	
	public long userId;
	public String eTag;
	public String nickName;
	public String remakeName;
	public long relatedId;
	public int type;
	public int sex;
	public String icon;
	public String remakeIcon;
	public String mobile;

	public String toKey() {
		// e.g. userId 7 with eTag "v2" gives "7,v2"; an empty eTag gives "7".
		return String.valueOf(userId) + (TextUtils.isEmpty(eTag)?"":"," + eTag);
	}

	public boolean isElder() {
		// Types 0 and 2 both count as elder; every other value returns false.
		return (type==USER_ELDER_TYPE) || (type==USER_HOME_TYPE);
	}

	public static UserInfo convertUserInfo(ProtUserInfoModel t) {
		if (null==t) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.userId = t.userId;
		userInfo.eTag = t.eTag;
		userInfo.icon = t.icon;
		userInfo.mobile = t.mobile;
		userInfo.relatedId = 
				(null==t.relatedId || t.relatedId.isEmpty()) ? 0 : t.relatedId.get(0);
		userInfo.remakeIcon = t.remakeIcon;
		userInfo.remakeName = t.remakeName;
		userInfo.sex = t.sex;
		userInfo.type = t.type;
		userInfo.nickName = t.nickName;
		return userInfo;
	}
	
	public boolean hasNoIcon() {
		boolean has = false;
		// Result is true only when icon is empty or the default icon and remakeIcon is also empty;
		// a set remakeIcon alone means an icon exists.
		if(TextUtils.isEmpty(icon) || icon.equals(DEF_ICON)){
			if(TextUtils.isEmpty(remakeIcon)){
				has = true;
			}
		}
		return has;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int the way Long.hashCode does, which keeps it consistent
		// with equals comparing userId alone.
		result = prime * result + (int) (userId ^ (userId >>> 32));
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
		UserInfo other = (UserInfo) obj;
		if (userId != other.userId)
			return false;
		return true;
	}
	
	
}
