/*
 * Status codes for SMS quick registration; FastRegProcessor reads them from the server's status
 * field and branches on them, with NOT_ANSWER falling to its default case.
 */
package com.syvaria.account.biz.vo;

public class SmsRegStatus {
	/** 获取服务商代码 **/
	public static final int CODE_OK = 1;
	/** 可以发短信 **/
	public static final int SP_OK = 2;
	/** 已注册 **/
	public static final int REG_OK = 3;
	/** 手机号已注册 **/
	public static final int PHONE_NUMBER_USED = 4;
	/** 超时未响应 **/
	public static final int NOT_ANSWER = 5;

}
