/*
 * isSpecPhoneNumber tests a number string, and procSpecPhoneNumber acts on one.
 */
package com.syvaria.library._support.interfaces;

public interface ISpecPhoneNumberSupport {
	public boolean isSpecPhoneNumber(String phoneNumber);
	public void procSpecPhoneNumber(String phoneNumber);
}
