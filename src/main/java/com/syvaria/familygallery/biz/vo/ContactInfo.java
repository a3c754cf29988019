package com.syvaria.familygallery.biz.vo;

import java.util.List;

/**
 * A contact to invite: its id, name and numbers, and the group it is listed in (1 recent calls,
 * 2 contacts).
 */
public class ContactInfo {
	private final long id;
	private final String displayName;
	private final List<String> mobileList;
	private final int type;

	public ContactInfo(long id, String displayName, List<String> mobileList, int type) {
		this.id = id;
		this.displayName = displayName;
		this.mobileList = mobileList;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public List<String> getMobileList() {
		return mobileList;
	}

	public int getType() {
		return type;
	}
}
