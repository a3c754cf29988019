/*
 * Result model carrying one notice message string.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtNoticeModel extends ProtResultModel {
	public String		message;
}
