/*
 * Holds the parts of one HTTP request as a mutable value object: target URL, method code, header
 * name/value pairs and body name/value pairs. The lists are stored by reference, so later changes
 * the caller makes to them show up here.
 */
package com.syvaria.account.biz.vo;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequestParam {
	public static class Action {
		/**
		 * Codes for the action field. The constructor and setAction take any int, so only 1 and 2
		 * match these names.
		 */
		public static final int GET = 1;
		public static final int POST = 2;
	}

	private String url;
	private int action;
	private List<NameValuePair> headerPairs;
	private List<NameValuePair> entityPairs;

	public HttpRequestParam(String url, int action,
			List<NameValuePair> headerPairs, List<NameValuePair> entityPairs) {
		this.url = url;
		this.action = action;
		this.headerPairs = headerPairs;
		this.entityPairs = entityPairs;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public List<NameValuePair> getHeaderPairs() {
		return headerPairs;
	}

	public void setHeaderPairs(List<NameValuePair> headerPairs) {
		this.headerPairs = headerPairs;
	}

	public List<NameValuePair> getEntityPairs() {
		return entityPairs;
	}

	public void setEntityPairs(List<NameValuePair> entityPairs) {
		this.entityPairs = entityPairs;
	}

}
