/*
 * Registers and unregisters IAlarmEventListener callbacks as a matched pair.
 */
package com.syvaria.library._support.interfaces;

public interface IAlarmEventSupport {
	void registerListener(IAlarmEventListener listener);
	void unregisterListener(IAlarmEventListener listener);
}
