/*
 * Plain data holder for one app entry: its package, launch activity class, last-open time and a
 * useCount value.
 */
package com.syvaria.home.biz.model;

/**
 * 应用使用情况
 */
public class AppUseInfo {

	/**
	 * 应用包名
	 */
	public String packageName;
	/**
	 * 应用入口Activity类名
	 */
	public String className;

	/**
	 * 应用程序最近打开时间
	 */
	public long touchTime;
	public long useCount;
}
