/*
 * Pairs a user with a flag saying whether that user is followed.
 */
package com.syvaria.familygallery.biz.db.model;

public class FollowUserInfo {
	public UserInfo userInfo;
	public boolean isFollowed;
}
