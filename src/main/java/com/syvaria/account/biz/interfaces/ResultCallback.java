/*
 * Single-method callback that receives one result of type T.
 */
package com.syvaria.account.biz.interfaces;

public interface ResultCallback<T>{

	void onResult(T result);
}
