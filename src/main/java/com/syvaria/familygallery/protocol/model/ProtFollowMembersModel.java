/*
 * Result model carrying a plain list of long ids under followlist.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtFollowMembersModel extends ProtResultModel {
	public List<Long>					followlist;
}
