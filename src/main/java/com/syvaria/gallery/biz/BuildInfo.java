/*
 * Holds build-wide flags and the version type. The version type starts as PHONE_BUILD_IN and can
 * be set only once through setVersionType.
 */
package com.syvaria.gallery.biz;

import java.util.concurrent.atomic.AtomicBoolean;

public class BuildInfo {
	/**
	 * 是否以debug模式运行
	 */
	public static final boolean DEBUG = false;

	/**
	 * 使用测试环境？ <b>这个在上线的时候，一定要设置为false</b>
	 */
	public static final boolean USE_TEST_ENV = false;

	private static int versionType = VersionType.PHONE_BUILD_IN;

	private static final AtomicBoolean hasSetVersionType = new AtomicBoolean(false);

	/**
	 * 只有第一次调用生效
	 */
	public static void setVersionType(final int thisVersionType) {
		// compareAndSet lets exactly one call win, even when calls race. Later calls are ignored:
		// a call with HOME_BUILD_IN followed by one with OPEN leaves HOME_BUILD_IN.
		if (!hasSetVersionType.compareAndSet(false, true)) {
			return;
		}
		BuildInfo.versionType = thisVersionType;
	}

	public static int getVersionType() {
		return versionType;
	}

	/**
	 * 版本类型定义类
	 */
	public static class VersionType {
		/**
		 * 手机内置版本
		 */
		public static final int PHONE_BUILD_IN = 1;

		/**
		 * Home内置版本
		 */
		public static final int HOME_BUILD_IN = 2;

		/**
		 * 开放版本
		 */
		public static final int OPEN = 3;

	}

}
