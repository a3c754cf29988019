/*
 * Result model returning a photo id and that photo's URL.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtUploadModel extends ProtResultModel {
	public long photoId;
	public String photoUrl;
}
