/*
 * Registers and unregisters IIncallStateListener callbacks as a matched pair.
 */
package com.syvaria.library._support.interfaces;

public interface IIncallStateSupport {
	void registerListener(IIncallStateListener listener);
	void unregisterListener(IIncallStateListener listener);
}
