/*
 * Reports a phone count, a default phone id, and an integer SIM existence and readiness value for
 * each phone index.
 */
package com.syvaria.library._support.interfaces;

public interface IMsimPhoneSupport {
	public int getPhoneCount();
	
	public int isSimExist(int phoneId);
	public int isSimReady(int phoneId);
	
	public int getDefaultPhoneId();
}
