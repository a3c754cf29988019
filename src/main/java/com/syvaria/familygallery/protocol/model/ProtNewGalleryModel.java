/*
 * Result model returning a gallery id together with an invite code field.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtNewGalleryModel extends ProtResultModel {
	public long			galleryId;
	public String		inviatecode;
}
