/*
 * Result model with a gallery id and the photo records returned for it.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtGalleryPhotosModel extends ProtResultModel {
	public long galleryId;
	public List<ProtPhotoInfo>			photoList;
}
