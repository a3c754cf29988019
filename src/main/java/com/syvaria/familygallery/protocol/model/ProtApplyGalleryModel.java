/*
 * Result model adding one applied-gallery entry to the shared status and headers.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtApplyGalleryModel extends ProtResultModel {
	public ProtApplyGalleryInfo			gallery;
}
