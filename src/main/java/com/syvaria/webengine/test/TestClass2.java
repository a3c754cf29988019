/*
 * Wraps a single int given at construction and returns it from getNum.
 */
package com.syvaria.webengine.test;

public class TestClass2 {
	private int num3 = -1;
	
	public TestClass2(int n) {
		this.num3 = n;
	}
	public int getNum() {
		return num3;
	}
}
