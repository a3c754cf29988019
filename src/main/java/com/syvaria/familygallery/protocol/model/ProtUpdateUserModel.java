/*
 * Result model returning a single icon string.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtUpdateUserModel extends ProtResultModel {
	public String		icon;
}
