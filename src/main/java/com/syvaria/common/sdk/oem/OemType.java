package com.syvaria.common.sdk.oem;

/**
 * The build's device family, settled by OemManager.getOemType().
 */
public enum OemType {

	/**
	 * 未知
	 * */
	UNKNOWN,
	/**
	 * 通用版本
	 * */
	GENERAL,
	/**
	 * 自有系统版本
	 * */
	SYVARIA,
	/**
	 * 红米系列
	 * */
	REDMI,

}
