package com.syvaria.account.service.interfaces;

/**
 * @param <T> the type of the result
 */
public interface ResultCallback<T> {
	/**
	 * Called when the result is ready.
	 * 
	 * @param result the result
	 */
	public void onResult(T result);
}
