package com.syvaria.familygallery.foundation.po;

import java.util.List;

/**
 * A contact of the phone book with its numbers (null when it has none).
 */
public class PhoneContact {
	public long id;
	public String name;
	public List<String> phones;

	public PhoneContact(long id, String name, List<String> phones) {
		this.id = id;
		this.name = name;
		this.phones = phones;
	}
}
