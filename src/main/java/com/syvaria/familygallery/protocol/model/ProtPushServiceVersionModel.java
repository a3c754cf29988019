/*
 * Result model carrying a single version string for the push service.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtPushServiceVersionModel extends ProtResultModel {
	public String version;
}
