/*
 * Result model with the photos of one user within one gallery.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtMemberPhotosModel extends ProtResultModel {
	public long userId;
	public long galleryId;
	public List<ProtPhotoInfo>			photoList;
}
