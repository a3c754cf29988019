/*
 * Event names and parameter keys for recorded user events: launcher start, launcher use time, SMS
 * sending and calling, with package, class and SMS body length as parameters.
 */
package com.syvaria.home.foundation.report;

public class ReportConsts {

	public static final String EVENT_START_LAUNCHER	= "start_launcher"	;	// 	启动
	
	// launcher 的使用时长
	public static final String EVENT_LAUNCHER_USE_TIME	= "launcher_use_time";
	public static final String EVENT_SEND_SMS	= "send_sms"		;	// 发送短信
	public static final String EVENT_CALLING	= "calling";
	
	public static final String PARAM_PACKAGE_NAME = "package";
	public static final String PARAM_CLASS_NAME = "class";
	public static final String PARAM_SMS_BODY_LENGTH = "body_len";
}
