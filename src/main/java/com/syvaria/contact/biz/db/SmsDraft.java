/*
 * Holds one SMS draft as a phone number and message body, the row shape that SmsDraftDb reads from
 * and writes to its table.
 */
package com.syvaria.contact.biz.db;

/**
 * 短信草稿的数据model
 * 
 *
 */
public class SmsDraft {

	private String telephone;
	private String smsbody;
	
	public SmsDraft() {
		super();
	}
	
	public SmsDraft(String telephone, String smsbody) {
		super();
		this.telephone = telephone;
		this.smsbody = smsbody;
	}

	public String getTelephone() {
		return telephone;
	}
	
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getSmsbody() {
		return smsbody;
	}
	
	public void setSmsbody(String smsbody) {
		this.smsbody = smsbody;
	}
	
	@Override
	public String toString() {
		// Null fields appear as the text null, through string concatenation.
		return "SmsDraft [telephone=" + telephone + ", smsbody=" + smsbody + "]";
	}
	
}
