/*
 * Holds fields initialised to 1 and "1111"; getters return num1 and str.
 */
package com.syvaria.webengine.test;

public class TestClass {
	private int num1 = 1;
	public int num2 = 1;
	public String str = "1111";
	public int getNum1() {
		return num1;
	}
	public String getString() {
		return str;
	}
}
