/*
 * Result model carrying a list of PhotoCount records under the gallery field.
 */
package com.syvaria.familygallery.protocol.model;

import com.syvaria.familygallery.biz.db.model.PhotoCount;

import java.util.List;

public class ProtNewPhotoCountModel extends ProtResultModel {
	public List<PhotoCount>				gallery;
}
