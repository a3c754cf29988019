/*
 * Pairs the inherited integer request status with a response payload of any type T.
 */
package com.syvaria.account.biz.vo;

public class RequestResultVO<T> extends RequestStatus {
	private T responseResult;

	public T getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(T responseResult) {
		this.responseResult = responseResult;
	}
}
