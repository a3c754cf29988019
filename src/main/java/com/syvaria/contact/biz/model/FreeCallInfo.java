/*
 * Both constructors mark the call as FreeCall and read, and cbNumbers is copied by reference.
 */
package com.syvaria.contact.biz.model;

public class FreeCallInfo extends CallInfo {

	public FreeCallInfo() {
		callType = CallType.FreeCall;
		cbNumbers = null;
		// 免费电话默认为已读
		read = true;
	}
	
	public FreeCallInfo(FreeCallInfo call) {
		super(call);
		callType = CallType.FreeCall;
		cbNumbers = call.cbNumbers;
		read = true;
	}
	
	public String cbNumbers;
}
