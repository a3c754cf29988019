/*
 * Result model with a gallery summary list plus an etag string for it.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtGalleryListModel extends ProtResultModel {
	public List<ProtGalleryInfo>		galleryList;
	public String						galleryEtag;
}
