package com.syvaria.family.model;

/**
 * A group server user: the account's own info, a member's, or a contact found by mobile.
 */
public class ContactInfo {
	public long id;
	public String name;
	public String nickname;
	public String defaultNickname;
	public String mobile;
	public String headUrl;
	public String cellName;
}
