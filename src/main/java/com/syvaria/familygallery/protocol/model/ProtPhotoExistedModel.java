/*
 * Result model with an int existence flag plus request URL and parameters.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtPhotoExistedModel extends ProtResultModel {
	public int exist;
	public String requestUrl;
	public String reqParams;
}
