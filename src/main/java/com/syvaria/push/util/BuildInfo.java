/*
 * Holds one compile-time flag for choosing the test environment, set to false.
 */
package com.syvaria.push.util;

public class BuildInfo {

	// 调试开关：是否使用测试环境
	public static final boolean USE_TEST_ENV = false;
}
