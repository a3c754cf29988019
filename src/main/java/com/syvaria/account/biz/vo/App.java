package com.syvaria.account.biz.vo;

/**
 * An app whose signature the server accepted, cached in AppDao.
 */
public class App {
	private String appId;
	private String sign;

	public App(String appId, String sign) {
		this.appId = appId;
		this.sign = sign;
	}

	public String getAppId() {
		return appId;
	}

	public String getSign() {
		return sign;
	}
}
