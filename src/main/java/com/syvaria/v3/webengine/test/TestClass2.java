/*
 * Stores an int from the constructor and returns it from getNum.
 */
package com.syvaria.v3.webengine.test;

public class TestClass2 {
	private int num3 = -1;
	public TestClass2(int num1){
		num3 = num1;
	}
	
	public int getNum(){
		return num3;
	}
}
