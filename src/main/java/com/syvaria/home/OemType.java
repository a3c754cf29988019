package com.syvaria.home;

/**
 * Build variant; LauncherApplication sets GENERAL as the default during startup.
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
	 * 为手表量身定作的rom
	 * */
	DESAY,
	/**
	 * 自有系统版本
	 * */
	SYVARIA,
	XIAOMI,

}
