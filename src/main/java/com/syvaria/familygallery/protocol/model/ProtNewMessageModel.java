/*
 * Pairs a gallery id with the newest photo id given for it.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtNewMessageModel {
	public long		galleryId;
	public long		newestphotoid;
}
