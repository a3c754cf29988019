/*
 * Result model holding one gallery summary and an etag string.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtRelatedGalleryModel extends ProtResultModel {
	public ProtGalleryInfo gallery;
	
	public String galleryEtag;
}
