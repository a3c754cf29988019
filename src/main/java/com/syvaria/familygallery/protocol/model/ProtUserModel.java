package com.syvaria.familygallery.protocol.model;

/**
 * One user record wrapped with the result status and headers.
 */
public class ProtUserModel extends ProtResultModel {
	public ProtUserInfoModel user;
}
