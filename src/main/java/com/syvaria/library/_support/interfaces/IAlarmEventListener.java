/*
 * Declares one callback, onAlarmAlert, with no arguments or result.
 */
package com.syvaria.library._support.interfaces;

public interface IAlarmEventListener {
	public void onAlarmAlert();
}
