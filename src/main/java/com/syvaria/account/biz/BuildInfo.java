package com.syvaria.account.biz;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * These compile-time flags are inlined into classes that use them. With DEBUG false, SHOW_TEST and
 * USE_TEST_ENV are also false.
 */
public class BuildInfo {
	/**
	 * True if debug mode.
	 */
	public static final boolean DEBUG = false;
	
	/**
     * True if use cookie store
     */
    public static final boolean USE_COOKIE_STORE = true;
	
	/**
     * true: 手工充卡开关
     */
	public static final boolean IS_MANUL_CHARGE = true;

    /**
     * true: 显示专门为测试显示的功能
     */
    public static final boolean SHOW_TEST = DEBUG;


    /**
     * USE_TEST_ENV
     * true: 使用测试环境的网络交互
     * false: 使用线上环境
     */
    public static final boolean USE_TEST_ENV = DEBUG;

	/**
	 * 产品型号：
	 */
	private static int versionType = VersionType.PHONE_BUILD_IN;
	/**
	 * Before any setVersionType call, versionType is PHONE_BUILD_IN.
	 */
	private static final AtomicBoolean hasSetVersionType = new AtomicBoolean(false);
	
	public static void setVersionType(int type){
		// Only the first call takes effect. Later calls are ignored even with a different type.
		if(hasSetVersionType.compareAndSet(false, true)){
			versionType = type;
		}
	}

	public static int getVersionType() {
		return versionType;
	}
	
	/**
	 * 产品型号
	 */
	public static class VersionType{
		/**
		 * 手机内置
		 */
		public static final int PHONE_BUILD_IN = 1;
		/**
		 * 家庭教育机
		 */
		public static final int HOME_BUILD_IN = 2;
	}



}
