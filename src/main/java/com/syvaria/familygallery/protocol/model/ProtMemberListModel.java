/*
 * Result model with member user records and an etag string for that list.
 */
package com.syvaria.familygallery.protocol.model;

import com.syvaria.familygallery.biz.db.model.UserInfo;

import java.util.List;

public class ProtMemberListModel extends ProtResultModel {
	public List<UserInfo>	userList;
	public String familyEtag;
}
