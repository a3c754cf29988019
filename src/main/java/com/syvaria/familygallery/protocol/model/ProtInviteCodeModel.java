/*
 * Result model returning a single invite code string.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtInviteCodeModel extends ProtResultModel {
	public String		invitecode;
}
