/*
 * Callback reporting either an integer error code or a string result.
 */
package com.syvaria.library._support.interfaces;

public interface IAsrListener {
	public void onError(int errorCode);
	public void onResult(String result);
}
