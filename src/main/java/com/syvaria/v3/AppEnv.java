/*
 * Holds one public static application reference that any code can read or replace.
 */
package com.syvaria.v3;

public class AppEnv {
	
	public static IApplication application;
}
