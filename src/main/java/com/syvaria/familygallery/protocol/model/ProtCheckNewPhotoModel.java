/*
 * Result model carrying a list of per-gallery newest-photo-id entries.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtCheckNewPhotoModel extends ProtResultModel {
	public List<ProtNewMessageModel>	message;
}
