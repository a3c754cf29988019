/*
 * Serializable view of a user that converts to and from the database UserInfo, copying the same
 * ten fields each way, so a round trip keeps every value. Equality and hashing use userId alone.
 * Instances are made through Builder, either empty or seeded from a UserInfo, and have only
 * getters afterwards.
 */
package com.syvaria.familygallery.ec.model.biz;

import com.syvaria.familygallery.biz.db.model.UserInfo;

import java.io.Serializable;

public class UserVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for type; a Builder whose type is never set yields 0, which is USER_ELDER_TYPE.
	 */
	public static final int USER_ELDER_TYPE = 0; 
	public static final int USER_OTHER_TYPE = 1; 
	public static final int USER_HOME_TYPE = 2; //家成员

	private long userId;
	private String nickName;
	private String mobile;
	private int sex;
	private String icon;
	private int type;
	private long relatedId;
	private String eTag;
	private String remakeName; //备注名称
	private String remakeIcon; //备注图标

	public long getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public int getSex() {
		return sex;
	}

	public String getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	public long getRelatedId() {
		return relatedId;
	}

	public String geteTag() {
		return eTag;
	}

	public String getRemakeName() {
		return remakeName;
	}

	public String getRemakeIcon() {
		return remakeIcon;
	}

	/**
	 * Package-private, with ten parameters, six of them String; swapped String arguments still
	 * compile, so this order must match the call in build().
	 */
	UserVO(long userId, String nickName, String mobile, int sex, String icon,
			int type, long relatedId, String eTag, String remakeName, String remakeIcon) {
		this.userId = userId;
		this.nickName = nickName;
		this.mobile = mobile;
		this.sex = sex;
		this.icon = icon;
		this.type = type;
		this.relatedId = relatedId;
		this.eTag = eTag;
		this.remakeName = remakeName;
		this.remakeIcon = remakeIcon;
	}

	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", nickName=" + nickName
				+ ", mobile=" + mobile + ", sex=" + sex + ", icon=" + icon
				+ ", type=" + type + ", relatedId=" + relatedId + ", eTag=" + eTag
				+ ", remakeName=" + remakeName + ", remakeIcon=" + remakeIcon + "]";
	}
	
	public static Builder custom(){
		return new Builder();
	}
	
	public static Builder custom(UserInfo userInfo){
		return new Builder(userInfo);
	}

	/**
	 * Creates a new UserInfo on each call with all ten fields assigned one to one, so
	 * custom(obtainUserInfo()).build() matches the original in every field, not only userId.
	 */
	public UserInfo obtainUserInfo(){
		UserInfo userInfo = new UserInfo();
		userInfo.userId = userId;
		userInfo.nickName = nickName;
		userInfo.mobile = mobile;
		userInfo.sex = sex;
		userInfo.icon = icon;
		userInfo.type = type;
		userInfo.relatedId = relatedId;
		userInfo.eTag = eTag;
		userInfo.remakeName = remakeName;
		userInfo.remakeIcon = remakeIcon;
		return userInfo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked examples: userId 5 gives 31+5 = 36. userId -1 has both 32-bit halves all ones, so
		// they cancel under XOR and the hash is 31+0 = 31, the same as for userId 0.
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass check means a subclass instance never equals a UserVO.
		if (getClass() != obj.getClass())
			return false;
		UserVO other = (UserVO) obj;
		if (userId != other.userId)
			return false;
		return true;
	}

	public static class Builder{
		private long userId;
		private String nickName;
		private String mobile;
		private int sex;
		private String icon;
		private int type; 
		private long relatedId;
		private String eTag;
		private String remakeName; //备注名称
		private String remakeIcon; //备注图标
		
		public Builder(){
			
		}
		
		/**
		 * A null userInfo is ignored, leaving userId 0, zero ints and null strings. AlbumVO and
		 * PhotoVO pass users that may be null here, and these produce that empty user rather than
		 * null.
		 */
		public Builder(UserInfo userInfo){
			if(null != userInfo){
				this.userId = userInfo.userId;
				this.nickName = userInfo.nickName;
				this.mobile = userInfo.mobile;
				this.sex = userInfo.sex;
				this.icon = userInfo.icon;
				this.type = userInfo.type;
				this.relatedId = userInfo.relatedId;
				this.eTag = userInfo.eTag;
				this.remakeName = userInfo.remakeName;
				this.remakeIcon = userInfo.remakeIcon;
			}
		}
		
		public Builder setUserId(long userId) {
			this.userId = userId;
			return this;
		}
		
		public Builder setNickName(String nickName) {
			this.nickName = nickName;
			return this;
		}
		
		public Builder setMobile(String mobile) {
			this.mobile = mobile;
			return this;
		}
		
		public Builder setSex(int sex) {
			this.sex = sex;
			return this;
		}
		
		public Builder setIcon(String icon) {
			this.icon = icon;
			return this;
		}
		
		public Builder setType(int type) {
			this.type = type;
			return this;
		}
		
		public Builder setRelatedId(long relatedId) {
			this.relatedId = relatedId;
			return this;
		}
		
		public Builder seteTag(String eTag) {
			this.eTag = eTag;
			return this;
		}
		
		public Builder setRemakeName(String remakeName) {
			this.remakeName = remakeName;
			return this;
		}
		
		public Builder setRemakeIcon(String remakeIcon) {
			this.remakeIcon = remakeIcon;
			return this;
		}
		
		/**
		 * Each call creates a new UserVO from the current builder values, so one builder can
		 * produce several users.
		 */
		public UserVO build(){
			return new UserVO(userId, nickName, mobile, sex, icon, type, relatedId, eTag, remakeName, remakeIcon);
		}
	}
	
}
