package com.syvaria.family.model;

/**
 * An account's sign-in: its name (user name or mobile) and password.
 */
public class ContactFactory {
	public String name;
	public String accountName;
	public String password;

	public static ContactFactory create(String name, String password) {
		ContactFactory factory = new ContactFactory();
		factory.name = name;
		factory.accountName = name;
		factory.password = password;
		return factory;
	}

	public static ContactInfo createContact(String mobile, String name) {
		ContactInfo contact = new ContactInfo();
		contact.mobile = mobile;
		contact.name = name;
		return contact;
	}
}
