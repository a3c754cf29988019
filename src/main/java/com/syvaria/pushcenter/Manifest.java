/*
 * Holds the push service's permission name as a constant.
 */
package com.syvaria.pushcenter;

public final class Manifest {
		
	public static final class permission {		
		public static final String pushcenter = "getui.permission.GetuiService.com.syvaria.pushcenter";
	}	
}
