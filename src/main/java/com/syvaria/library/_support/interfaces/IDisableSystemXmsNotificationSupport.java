/*
 * Declares a disable and a reenable call, both without arguments or results.
 */
package com.syvaria.library._support.interfaces;

public interface IDisableSystemXmsNotificationSupport {
	void disable();
	void reenable();
}
