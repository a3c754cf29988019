/*
 * Carries a single integer request status, which is zero until set.
 */
package com.syvaria.account.biz.vo;

public class RequestStatus {
	private int requestStatus;
	
	public int getRequestStatus() {
		return requestStatus;
	}
	public void setRequestStatus(int requestStatus) {
		this.requestStatus = requestStatus;
	}
}
