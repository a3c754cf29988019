/*
 * Notice text plus an int flag; AppStatus defines 1 as VALID and 0 as INVALID.
 */
package com.syvaria.familygallery.protocol.model;

public class ProtNoticeMessage {
	
	public String	tip;
	public int		valid;
	
	public static class AppStatus {
		public static final int VALID = 1;
		public static final int INVALID = 0;
	}
}
