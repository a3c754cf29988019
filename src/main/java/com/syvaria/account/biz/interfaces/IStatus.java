/*
 * Contract for objects that report whether their status counts as a success.
 */
package com.syvaria.account.biz.interfaces;

public interface IStatus {
	boolean isStatusOK();
}
