/*
 * Plain holder for a status code and a message, exposed as public fields.
 */
package com.syvaria.account.biz.vo;

public class StatusResult {
	public int status;
	public String msg;

}
