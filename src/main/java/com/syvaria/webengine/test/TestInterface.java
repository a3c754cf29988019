/*
 * Declares a single no-argument callback, onTest, which implementing classes must define.
 */
package com.syvaria.webengine.test;

public interface TestInterface {
	public void onTest();
}
