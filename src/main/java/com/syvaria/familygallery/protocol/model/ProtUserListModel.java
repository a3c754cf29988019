package com.syvaria.familygallery.protocol.model;

import java.util.List;

/**
 * List of user records, each with its own eTag.
 */
public class ProtUserListModel extends ProtResultModel {
	public List<ProtUserInfoModel>	userList;
}
