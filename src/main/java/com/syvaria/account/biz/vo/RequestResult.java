package com.syvaria.account.biz.vo;

/**
 * Adds the server's status and message to the client-side request status.
 */
public class RequestResult extends RequestStatus {
	private int responseStatus;
	private String message;

	public int getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
